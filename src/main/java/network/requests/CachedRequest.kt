/*
 * Caches GET responses through OkHttp's HTTP cache for a configured max age. createRequest
 * replaces the base request's zero max-age with that value. A network interceptor also rewrites
 * the Cache-Control header on each network response so that the cache stores it. When sync fails,
 * the entry for the URL is cleared, so a failed call does not leave a stored reply behind.
 */
package network.requests

import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import network.HeaderListener
import network.HttpMethod
import network.OkHttpManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

class CachedRequest<ResponseType> internal constructor(
    method: HttpMethod,
    url: String,
    responseType: Class<ResponseType>,
    requestBody: String?,
    contentType: String,
    timeoutMillis: Long,
    headerListener: HeaderListener? = null,
    headers: Map<String, String> = emptyMap(),
    disableFailedCallTracking: Boolean = false,
    private val maxAgeSeconds: Long
) : AbstractRequest<ResponseType>(
    method = method,
    url = url,
    responseType = responseType,
    requestBody = requestBody,
    contentType = contentType,
    timeoutMillis = timeoutMillis,
    headers = headers,
    headerListener = headerListener,
    disableFailedCallTracking = disableFailedCallTracking
) {

    override fun createRequest(): Request {
        // The base request is rebuilt here, and this cache-control replaces the max-age of zero
        // that the base class set.
        return super.createRequest().newBuilder()
            .cacheControl(
                CacheControl.Builder()
                    .maxAge(maxAgeSeconds.toInt(), TimeUnit.MILLISECONDS)
                    .build()
            )
            .build()
    }

    override fun getOkHttpClient(): OkHttpClient {
        // A network interceptor runs only for replies that come from the network, not for replies
        // served from the cache. Its header therefore decides whether and how long each fresh
        // reply is stored, whatever the server sent.
        return super.getOkHttpClient().newBuilder()
            .addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalResponse = chain.proceed(chain.request())
                    return originalResponse.newBuilder()
                        .header(
                            "Cache-Control", "public, ${
                                CacheControl.Builder()
                                    .maxAge(maxAgeSeconds.toInt(), TimeUnit.MILLISECONDS)
                                    .build()
                            }"
                        )
                        .build()
                }
            })
            .build()
    }

    override suspend fun sync(): SyncResponse<ResponseType> {
        val response = super.sync()

        // The URL's cache entry is cleared only on failure, and a successful result is returned
        // unchanged.
        if (response is SyncResponse.Failure<*>) {
            OkHttpManager.clearFromCache(url)
        }

        return response
    }

    override fun validateRequest() {
        super.validateRequest()

        // Only GET calls may use this cache, and validateRequest runs before any network call.
        if (method != HttpMethod.GET) {
            throw IllegalStateException("Cannot cache non-GET calls")
        }
    }
}
