/*
 * Saves a response body to a file instead of parsing it. The caller gets back the File at
 * fileLocation, and the raw-body half of the result is always empty.
 */
package network.requests

import network.HeaderListener
import network.HttpMethod
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.File

class DownloadRequest internal constructor(
    method: HttpMethod,
    url: String,
    requestBody: String?,
    contentType: String,
    timeoutMillis: Long,
    headerListener: HeaderListener? = null,
    headers: Map<String, String> = emptyMap(),
    disableFailedCallTracking: Boolean = false,
    private val fileLocation: String
) : AbstractRequest<File>(
    method = method,
    url = url,
    responseType = File::class.java,
    requestBody = requestBody,
    contentType = contentType,
    timeoutMillis = timeoutMillis,
    headers = headers,
    headerListener = headerListener,
    disableFailedCallTracking = disableFailedCallTracking
) {

    private val file: File = File(fileLocation)

    /**
     * The body is streamed straight into the file, replacing the base parsing, and the status code
     * is not examined.
     */
    override fun parseResponse(response: Response): Pair<File, String> {
        file.sink().buffer().use { sink ->
            sink.writeAll(response.body!!.source())
        }
        // The raw-body string is empty because the body was consumed into the file.
        return file to ""
    }

    override fun validateRequest() {
        super.validateRequest()

        if (fileLocation.isEmpty()) {
            throw IllegalStateException("Must provide a location to save response to")
        }
    }
}
