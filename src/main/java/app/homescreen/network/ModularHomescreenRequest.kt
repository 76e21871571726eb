/*
 * Performs a homescreen HTTP request through AbstractRequest and wraps the network call in a
 * response cache keyed by URL, request body and module. performRequest validates first, then
 * returns a stored response when the cache reports one. Otherwise it fetches, parses, stores the
 * raw response and passes the response headers to the listener. On a network or parse failure it
 * may return stored data before rethrowing. Builder always creates instances without a module.
 */
package app.homescreen.network

import android.util.Log

import network.HeaderListener
import network.HttpMethod
import network.RequestHeaders

import com.cyrolor.framework.nnhomescreens.model.HomescreenModule

import java.io.FileNotFoundException

import network.requests.AbstractRequest
import network.requests.RequestBuilder

class ModularHomescreenRequest<ResponseType>(
    method: HttpMethod,
    url: String,
    responseType: Class<ResponseType>,
    postString: String?,
    contentType: String,
    timeout: Long,
    headerListener: HeaderListener?,
    headers: Map<String, String>,
    disableFailedCallTracking: Boolean,
    private val cacheTime: Long,
    private val module: HomescreenModule?
) : AbstractRequest<ResponseType>(
    method,
    url,
    responseType,
    postString,
    contentType,
    timeout,
    headerListener,
    headers,
    disableFailedCallTracking
) {

    @Throws(FileNotFoundException::class)
    override suspend fun performRequest(): ResponseType {
        validateRequest()

        // A cached entry that cannot be read back as responseType is cleared, and the request then
        // falls through to the network.
        if (ResponseCache.isFileCached(url, requestBody, module, cacheTime)) {
            val cachedData = ResponseCache.getCachedData(url, requestBody, module, responseType)
            if (cachedData != null) {
                return cachedData
            }
            ResponseCache.clearCache(url, requestBody, module)
        }

        try {
            val response = performNetworkRequest()
            val (data, rawResponse) = parseResponse(response)

            // Any failure while storing is swallowed, so a cache problem never discards a response
            // that was fetched and parsed successfully.
            try {
                ResponseCache.cacheData(url, requestBody, module, rawResponse)
            } catch (ignored: Throwable) { }

            // Copied to a local so that the null check and the call see the same value.
            val listener = headerListener
            if (listener != null) {
                listener.onHeadersReceived(RequestHeaders(response.headers.toMap()))
            }
            return data
        } catch (e: Exception) {
            // On failure, fall back to the cached response if one is still stored
            if (ResponseCache.isCacheExpired(url, requestBody, module, cacheTime)) {
                val cachedData = ResponseCache.getCachedData(url, requestBody, module, responseType)
                if (cachedData != null) {
                    return cachedData
                }
                ResponseCache.clearCache(url, requestBody, module)
            }

            // Reached when no stored response could be returned, so callers see the original
            // failure.
            throw e
        }
    }

    /**
     * Only logs a warning, so a missing module never stops the request.
     */
    override fun validateRequest() {
        if (this.module == null) {
            Log.w("NNNetworking", "No module given to ModularHomescreenRequest, if this isn't the layout call, consider passing in module data to improve caching")
        }
    }

    class Builder<ResponseType>(responseType: Class<ResponseType>) : RequestBuilder<ResponseType, Builder<ResponseType>>(responseType) {

        override fun createRequest(): AbstractRequest<ResponseType> {
            val content = prepareContent()
            // The module argument is always null here, so every request built this way logs the
            // validateRequest warning.
            return ModularHomescreenRequest(
                method,
                content.url,
                responseType,
                content.postString,
                contentType,
                timeout,
                headerListener,
                headers,
                disableFailedCallTracking,
                cacheTime,
                null
            )
        }
    }

    companion object {
        /**
         * Returns a fresh Builder for the given response type.
         */
        fun <ResponseType> init(responseType: Class<ResponseType>) = Builder(responseType)
    }
}
