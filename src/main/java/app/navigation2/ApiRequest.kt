package app.navigation2

/**
 * The builder of a backend call: `ApiRequest(X::class.java).apiKey("APIX")...listener(...)
 * .errorListener { fault, error -> }.go()`, or `sync()` inside a coroutine. See [ICRequestBuilder].
 */
class ApiRequest<T>(responseType: Class<T>) : ICRequestBuilder<T, ApiRequest<T>>(responseType) {
    companion object {
        @JvmStatic
        fun <T> init(responseType: Class<T>): ApiRequest<T> = ApiRequest(responseType)
    }
}
