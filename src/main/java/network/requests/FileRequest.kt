/*
 * Loads a response from the local file at fileLocation when DiskCache's age check passes for it
 * and maxAge, and otherwise fetches it from the url. On the network path it parses the response,
 * saves the second value of parseResponse's pair back to that location, and reports the headers to
 * the listener. A local read or parse failure is logged and falls through to the network path.
 */
package network.requests

import android.util.Log
import app.network.ParseException
import network.DiskCache
import network.HeaderListener
import network.HttpMethod
import network.RequestHeaders
import telemetry.Telemetry
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

class FileRequest<ResponseType>(
        method: HttpMethod,
        url: String,
        responseType: Class<ResponseType>,
        managedId: String?,
        contentType: String,
        timeoutMillis: Long,
        headerListener: HeaderListener?,
        headers: Map<String, String>,
        cacheEnabled: Boolean,
        private val fileLocation: String,
        private val maxAge: Long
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

    /**
     * Built once in init from fileLocation and used both to read the cached copy and to set its
     * timestamp after a save.
     */
    private val file: File

    override suspend fun performRequest(): ResponseType {
        validateRequest()

        // Serve the managed file while it passes the age check, otherwise fall back to the remote url
        if (DiskCache.ageCheck(fileLocation, maxAge)) {
            try {
                // The whole file is read into memory as one string, and the stream is closed by
                // use even when parsing fails.
                val message = FileInputStream(file).bufferedReader().use { it.readText() }
                return parseBody(message)
            } catch (ex: Exception) {
                Telemetry.logException(ex)
                // No return here, so any read or parse error continues to the url check below.
                Log.e("NNNetworking", "Failed to read managed file, attempt to load from remote instead, location = [$fileLocation]", ex)
            }
        }

        // An empty url means there is no remote source, so a missing, stale or unreadable file
        // ends in ParseException.
        if (url.isNotEmpty()) {
            val response = performNetworkRequest()
            val responseParsed = parseResponse(response)
            // Saving is best effort: a failed write is swallowed and the parsed result is still
            // returned.
            runCatching {
                DiskCache.saveToDisk(fileLocation, responseParsed.second)
                file.setLastModified(TimeUnit.SECONDS.toMillis(maxAge))
            }

            headerListener?.onHeadersReceived(RequestHeaders(response.headers.toMap()))

            return responseParsed.first
        } else {
            throw ParseException("Failed loading from disk with no backup location, $fileLocation")
        }
    }

    override fun validateRequest() {
        // Only an empty location fails, since a string length is never negative.
        if (fileLocation.length <= 0) {
            throw IllegalStateException("Location required to save response")
        }
    }

    init {
        file = File(fileLocation)
    }
}
