/*
 * HttpStatusException subtype keeping the same status code and body, adding nothing.
 */
package app.network

class ServerErrorException(statusCode: Int, responseBody: String?) : HttpStatusException(statusCode, responseBody)
