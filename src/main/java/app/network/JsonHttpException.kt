package app.network

import com.fasterxml.jackson.core.JsonProcessingException

/**
 * HTTP exception wrapping an exception thrown during JSON deserialization; its messages are
 * those of the wrapped exception.
 */
class JsonHttpException(private val jsonException: Throwable, statusCode: Int, responseBody: String?)
    : HttpStatusException(statusCode, responseBody) {

    init {
        // Clear the source-location context of the JsonProcessingException
        (jsonException as? JsonProcessingException)?.clearLocation()
    }

    /**
     * Both message accessors forward to the wrapped exception, so the superclass's "Response Code"
     * text is never shown. The status stays in statusCode.
     */
    override fun getLocalizedMessage(): String? = jsonException.message

    override val message
        get() = jsonException.message

}
