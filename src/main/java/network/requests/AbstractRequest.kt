/*
 * Defines the shared request pipeline that typed HTTP calls are built on. performRequest validates
 * the request, then performNetworkRequest sends what createRequest builds through the client from
 * getOkHttpClient, and parseResponse turns the reply into a typed result through parseBody. sync
 * wraps that pipeline on the IO dispatcher and turns any exception into a failure result instead
 * of throwing it. Subclasses change one step, such as request headers, client setup, validation or
 * parsing, and keep the rest.
 */
package network.requests

import app.net.JsonUtils.objectOrThrow
import app.network.JsonHttpException
import app.network.ServerErrorException
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import network.HeaderListener
import network.HttpMethod
import network.OkHttpManager
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.closeQuietly
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import org.json.JSONObject
import telemetry.Telemetry
import java.util.concurrent.TimeUnit

abstract class AbstractRequest<ResponseType>(
    val method: HttpMethod,
    val url: String,
    val responseType: Class<ResponseType>,
    val requestBody: String?,
    private val contentType: String,
    private val timeoutMillis: Long,
    headerListener: HeaderListener? = null,
    private val headers: Map<String, String> = emptyMap(),
    val disableFailedCallTracking: Boolean = false,
) {

    // The listener given to the constructor is kept for header callbacks.
    val headerListener: HeaderListener? = headerListener

    /**
     * The base request always carries the caller's headers and a method-dependent body, and
     * subclasses may rebuild the result.
     */
    open fun createRequest(): okhttp3.Request {
        val builder = okhttp3.Request.Builder()
            .url(url)
            .headers(headers.toHeaders())

        // Unless the caller's map has this exact key, a max-age of zero is set, so the cache has
        // to revalidate instead of serving a stored reply.
        if (!headers.containsKey("Cache-Control")) {
            builder.cacheControl(
                CacheControl.Builder()
                    .maxAge(0, TimeUnit.MILLISECONDS)
                    .build()
            )
        }

        // A null body becomes an empty one because the four methods below must be given a body,
        // even when it has no content.
        val requestBody = this.requestBody?.let {
            it.toRequestBody(contentType.toMediaTypeOrNull())
        } ?: EMPTY_BODY

        // GET and any other method not listed send no body, so requestBody is ignored for them.
        when (method) {
            HttpMethod.POST -> builder.post(requestBody)
            HttpMethod.PUT -> builder.put(requestBody)
            HttpMethod.DELETE -> builder.delete(requestBody)
            HttpMethod.PATCH -> builder.patch(requestBody)
            else -> builder.method(method.toString(), null)
        }

        return builder.build()
    }

    open fun getOkHttpClient(): OkHttpClient {
        val okClient = OkHttpManager.okHttpClient

        // A positive timeout derives a client from the shared one and applies the same limit to
        // connect, read and write. Zero or a negative value reuses the shared client unchanged.
        return if (timeoutMillis > 0) {
            okClient.newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build()
        } else {
            okClient
        }
    }

    open fun parseBody(body: String): ResponseType {
        // String and JSONObject targets are handled directly, and every other class is mapped
        // through objectOrThrow.
        return if (responseType == String::class.java) {
            @Suppress("UNCHECKED_CAST")
            body as ResponseType
        } else if (responseType == JSONObject::class.java) {
            @Suppress("UNCHECKED_CAST")
            JSONObject(body) as ResponseType
        } else {
            body.objectOrThrow<ResponseType>(responseType)
        }
    }

    open fun parseResponse(response: Response): Pair<ResponseType, String> {
        try {
            // A successful call typed as Unit returns at once without reading the body, and the
            // paired raw body is empty.
            if (responseType.isAssignableFrom(Unit::class.java) && response.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                return (Unit as ResponseType) to ""
            }

            // The body is read before the status check so that an error reply's text goes into
            // ServerErrorException.
            val body = response.body!!.string()

            if (!response.isSuccessful) {
                throw ServerErrorException(response.code, body)
            }

            return try {
                parseBody(body) to body
            } catch (e: Exception) {
                // The status code and the raw text are kept with the parse failure, so the payload
                // that failed to parse can still be seen.
                throw JsonHttpException(e, response.code, body)
            }
        } finally {
            // The response is closed on every path, whether the method returns or throws.
            response.closeQuietly()
        }
    }

    open suspend fun performNetworkRequest(
        request: okhttp3.Request = createRequest(),
        client: OkHttpClient = getOkHttpClient(),
    ): Response {
        val call = client.newCall(request)
        return FirebasePerfOkHttpClient.execute(call)
    }

    open suspend fun sync(): SyncResponse<ResponseType> {
        // SupervisorJob keeps a failure in this block from cancelling the caller's job, and
        // exceptions come back as SyncResponse.Failure.
        return withContext(Dispatchers.IO + SupervisorJob()) {
            return@withContext try {
                SyncResponse.Success(performRequest())
            } catch (e: Exception) {
                (e as? JsonProcessingException)?.clearLocation()
                if (!disableFailedCallTracking) {
                    Telemetry.logException(e)
                }
                SyncResponse.Failure(e)
            }
        }
    }

    open fun validateRequest() {
        if (url.isEmpty()) {
            throw IllegalStateException("URL must not be empty")
        }
    }

    open suspend fun performRequest(): ResponseType {
        validateRequest()

        // Steps run in order: validate, send, parse. Only the typed result is returned, and the
        // raw body is dropped.
        val response = performNetworkRequest()
        val (result, _) = parseResponse(response)

        return result
    }

    companion object {
        private val EMPTY_BODY = ByteArray(0).toRequestBody()
    }
}
