/*
 * Scrapes in two steps: it fetches the page at url, trims the HTML to the part between the
 * configured tags, and posts that text to parseUrl. Only the reply from parseUrl is parsed into
 * ResponseType. A front-end check string in ScrapeConfig can end the request early with an empty
 * GenericBackendScrapeResponse. Subclasses can reject the first response by overriding
 * validateScrapeResponse.
 */
package network.requests

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.cyrolor.framework.nnnetwork.network.model.GenericBackendScrapeResponse
import okhttp3.internal.closeQuietly
import network.ContentType
import network.HeaderListener
import network.HttpMethod
import network.OkHttpManager
import network.RequestHeaders
import network.ScrapeConfig

open class ScrapeRequest<ResponseType>(
    method: HttpMethod,
    url: String,
    responseType: Class<ResponseType>,
    managedId: String?,
    contentType: String,
    timeoutMillis: Long,
    headerListener: HeaderListener?,
    headers: Map<String, String>,
    cacheEnabled: Boolean,
    private val parseUrl: String,
    private val scrapeConfig: ScrapeConfig?
) : AbstractRequest<ResponseType>(
    method,
    url,
    responseType,
    managedId,
    contentType,
    timeoutMillis,
    headerListener,
    headers,
    cacheEnabled
) {

    override fun validateRequest() {
        // Keeps the base checks, then also requires a non-empty parseUrl.
        super.validateRequest()

        if (parseUrl.isEmpty()) {
            throw IllegalStateException("Scrape requests must have a parseUrl")
        }
    }

    override suspend fun performRequest(): ResponseType {
        validateRequest()

        val response = performNetworkRequest()
        validateScrapeResponse(response)

        // The whole page body is read into a string, and the body is assumed to be non-null.
        var htmlResponse = response.body!!.string()
        if (scrapeConfig != null) {
            // The early return needs all three conditions: a non-empty check string, a response
            // type that accepts GenericBackendScrapeResponse, and the page containing that string.
            // parseUrl is never called in that case.
            if (scrapeConfig.frontEndScrapeCheck.isNotEmpty() && responseType.isAssignableFrom(GenericBackendScrapeResponse::class.java) && htmlResponse.contains(scrapeConfig.frontEndScrapeCheck)) {
                response.closeQuietly()
                return GenericBackendScrapeResponse() as ResponseType
            }

            // Keep only the part after the first start tag and before the last end tag
            if (scrapeConfig.scrapeStartTag.isNotEmpty()) {
                // For example, "a<S>b<S>c" with start tag "<S>" becomes "b<S>c". If the tag is
                // absent, the split gives one element, so the text is kept whole.
                htmlResponse = htmlResponse.split(scrapeConfig.scrapeStartTag, limit = 2).last()
            }

            if (scrapeConfig.scrapeEndTag.isNotEmpty()) {
                val split = htmlResponse.split(scrapeConfig.scrapeEndTag)
                htmlResponse = if (split.size > 1) {
                    // For example, "x</E>y</E>z" splits into [x, y, z], and rejoining without the
                    // last element gives "x</E>y".
                    split.dropLast(1).joinToString(scrapeConfig.scrapeEndTag)
                } else {
                    htmlResponse
                }
            }
        }
        // The first response is closed here because its body has already been consumed into
        // htmlResponse.
        response.closeQuietly()

        // The trimmed text is sent as a POST with the HTML content type to the shared
        // OkHttpManager client.
        val parseRequest = Request.Builder()
            .url(parseUrl)
            .post(htmlResponse.toRequestBody(ContentType.HTML.toString().toMediaType()))
            .build()

        val scrapeResponse =
            performNetworkRequest(parseRequest, OkHttpManager.okHttpClient)

        val content = parseResponse(scrapeResponse).first

        // The headers passed to the listener come from the first page response, not from the
        // parseUrl reply.
        headerListener?.onHeadersReceived(RequestHeaders(response.headers.toMap()))

        return content
    }

    /**
     * Runs before the body is read; it does nothing by default, so an override can throw to stop
     * the request.
     */
    open fun validateScrapeResponse(response: Response) {}
}
