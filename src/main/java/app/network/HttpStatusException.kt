package app.network

import com.fasterxml.jackson.core.JsonProcessingException

/**
 * HTTP exception carrying the response's status code and body.
 */
open class HttpStatusException(val statusCode: Int, val responseBody: String?) : Exception("Response Code: $statusCode") {

    /**
     * The message is always "Response Code: <status>". The body is kept apart in responseBody.
     */
    override fun initCause(cause: Throwable?): Throwable {
        // Clear the source-location context of the JsonProcessingException
        (cause as? JsonProcessingException)?.clearLocation()
        // Throwable's rules still apply: a cause can be set only once and never to itself. The
        // result is this exception.
        return super.initCause(cause)
    }

}
