/*
 * Declares a request type that adds nothing to AbstractRequest, along with a Builder reached
 * through a static init factory.
 */
package network.requests

import network.HeaderListener
import network.HttpMethod

class GenericRequest<ResponseType>(
    method: HttpMethod,
    url: String,
    responseType: Class<ResponseType>,
    managedId: String?,
    contentType: String,
    timeoutMillis: Long,
    headerListener: HeaderListener?,
    headers: Map<String, String>,
    cacheEnabled: Boolean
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
    companion object {
        /**
         * Lets Java callers write GenericRequest.init(type) directly, without going through
         * Companion.
         */
        @JvmStatic
        fun <ResponseType> init(responseType: Class<ResponseType>): Builder<ResponseType> {
            return Builder(responseType)
        }
    }

    /**
     * Passes its own type as RequestBuilder's second type argument; all of the building logic is
     * in RequestBuilder.
     */
    class Builder<ResponseType>(
        responseType: Class<ResponseType>
    ) : RequestBuilder<ResponseType, Builder<ResponseType>>(responseType)
}
