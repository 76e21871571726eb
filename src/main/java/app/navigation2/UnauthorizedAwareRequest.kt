/*
 * Scrape request whose validation rejects only HTTP 401. It throws ServerErrorException with the
 * status and body text, and leaves every other status to ScrapeRequest's normal handling.
 */
package app.navigation2

import app.network.ServerErrorException
import java.io.IOException
import network.HeaderListener
import network.HttpMethod
import network.ScrapeConfig
import okhttp3.Response
import network.requests.ScrapeRequest

class UnauthorizedAwareRequest<ResponseType>(method: HttpMethod, url: String, responseType: Class<ResponseType>,
                                             body: String?, contentType: String, timeout: Long, headerListener: HeaderListener?,
                                             headers: Map<String, String>,
                                             disableFailedCallTracking: Boolean,
                                             parseUrl: String, scrapeConfig: ScrapeConfig?)
    : ScrapeRequest<ResponseType>(method, url, responseType, body, contentType, timeout, headerListener,
    headers, disableFailedCallTracking, parseUrl, scrapeConfig) {
    @Throws(ServerErrorException::class, IOException::class)
    override fun validateScrapeResponse(response: Response) {
        when {
            // string() consumes the body; that is acceptable here only because the throw ends
            // processing of this response.
            response.code == 401 -> throw ServerErrorException(response.code, response.body!!.string())
        }
    }

}
