/*
 * Adds a file-based cache in front of the network call. While the file at fileLocation has not
 * expired, its text is parsed and returned. Otherwise the request goes to the network, and the raw
 * body is written back to the same file after it parses. Header callbacks fire only on the network
 * path, so a cache hit never calls the listener.
 */
package network.requests

import android.util.Log
import network.DiskCache
import network.HeaderListener
import network.HttpMethod
import network.RequestHeaders
import network.utils.cacheExpired
import telemetry.Telemetry
import java.io.File

class DiskCachedRequest<ResponseType> internal constructor(
    method: HttpMethod,
    url: String,
    responseType: Class<ResponseType>,
    requestBody: String?,
    contentType: String,
    timeoutMillis: Long,
    headerListener: HeaderListener? = null,
    headers: Map<String, String> = emptyMap(),
    disableFailedCallTracking: Boolean = false,
    private val cacheDurationMillis: Long,
    private val fileLocation: String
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

    private val file: File = File(fileLocation)

    override suspend fun performRequest(): ResponseType {
        validateRequest()

        // While the cached file has not expired, the stored text is parsed and returned with no
        // network call. A read or parse failure is logged and falls through to the network.
        if (!file.cacheExpired(cacheDurationMillis)) {
            try {
                return parseBody(file.readText())
            } catch (e: Exception) {
                Telemetry.logException(e)
                Log.e(
                    "NNNetworking",
                    "Failed to read cached file from disk, load from remote: fileLocation = [$fileLocation]"
                )
            }
        }

        // Load from the network
        val response = performNetworkRequest()
        // parseResponse throws on error statuses and parse failures, so only a body that parsed
        // reaches the disk write.
        val (result, body) = parseResponse(response)

        // Write response to disk, ignoring failures
        runCatching {
            DiskCache.saveToDisk(fileLocation, body)
        }

        // This callback is reached only when the data came from the network. Headers stay readable
        // after parseResponse has closed the response.
        headerListener?.onHeadersReceived(RequestHeaders(response.headers.toMap()))

        return result
    }

    override fun validateRequest() {
        super.validateRequest()

        // This check runs before the cache lookup, so an empty location fails before any file
        // access.
        if (fileLocation.isEmpty()) {
            throw IllegalStateException("Must provide a file location")
        }
    }
}
