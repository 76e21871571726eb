/*
 * Request wrapper that adds FendeMex error handling to BaseRequest. When a sync call fails, a
 * server error body is parsed into a FendeMexError and logged to telemetry. errorListener wraps a
 * two-argument listener in an ActionDispatcher before registering it.
 */
package fendemex

import app.navigation2.ActionDispatcher
import app.navigation2.BaseRequest
import app.navigation2.FendeMexException
import app.net.JsonUtils
import app.network.ServerErrorException
import com.welrovel.android.fendemex.models.FendeMexError
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import telemetry.Telemetry

class FendeMexRequest<T>(responseType: Class<T>) : BaseRequest<T, FendeMexRequest<T>>(responseType) {

    companion object {
        private const val defaultCode = 0
    }

    /* Intentional mention of some errors to track*/
    fun Throwable.toFendeMexError(): FendeMexError? {
        // Looks at the originalError of a FendeMexException, or else the throwable itself. Only a
        // ServerErrorException body is parsed and logged. Any other case returns null.
        var fendeMexError: FendeMexError? = null
        ((this as? FendeMexException)?.originalError?.let {
            return@let it
        } ?: this.let {
            return@let this
        }).also { ex ->
            if(ex is ServerErrorException) {
                // A null response body is passed as an empty string, and the event is logged only
                // when parsing yields a non-null error.
                fendeMexError = JsonUtils.`object`(ex.responseBody ?: "", FendeMexError::class.java)
                fendeMexError?.let { error ->
                    Telemetry.logEvent("R10 Error - ${error.code ?: "N/A"}",
                        mapOf("APIKey" to apiKey,
                            "Message" to (error.rawMessage ?: "")))
                }
            }
        }
        return fendeMexError
    }

    fun errorListener(listener: (FendeMexError?, Throwable) -> Unit): FendeMexRequest<T> {
        super.errorListener(ActionDispatcher(3,
            listener,
            this))
        return this
    }

    override suspend fun sync(): SyncResponse<T> {
        val response = super.sync()
        (response as? SyncResponse.Failure)?.exception?.let {
            it.toFendeMexError()
        }
        return response
    }
}
