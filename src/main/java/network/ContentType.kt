/*
 * Enum of content types whose toString returns the MIME string.
 */
package network

enum class ContentType(val contentType: String) {
    JSON("application/json"),
    HTML("text/html"),
    FORM_URL_ENCODED("application/x-www-form-urlencoded"); 

    override fun toString(): String {
        return contentType
    }
}
