/*
 * Function object that logs a telemetry event with a reason for a failed transaction start, then
 * passes the error and exception on to the wrapped callback.
 */
package fendemex

import com.fasterxml.jackson.core.JsonParseException
import com.welrovel.android.fendemex.models.FendeMexError
import app.navigation2.FendeMexException
import app.network.ServerErrorException
import telemetry.Telemetry

class TransactionStartErrorHandler(
        private val callback: (FendeMexError?, Throwable) -> Unit
): (FendeMexError?, Throwable) -> Unit {
    override fun invoke(error: FendeMexError?, ex: Throwable) {
        // The first matching case wins, and a FendeMexError code takes priority over the exception
        // type. For example, no code and a ServerErrorException with status 500 gives "500"; a
        // null result falls back to "N/A".
        val reason = when {
            error?.code != null -> error?.code
            ex is JsonParseException -> "Parse exception"
            ex is ServerErrorException -> ex.statusCode.toString()
            ex is FendeMexException -> ex.fault?.friendlyMessage()
            else -> ex::class.java.simpleName
        } ?: "N/A"

        Telemetry.logEvent("Failed to start transaction", mapOf(
                "storeId" to fendemex.FendeMexManager.data.storeId,
                "reason" to reason
        ))
        callback(error, ex)
    }
}
