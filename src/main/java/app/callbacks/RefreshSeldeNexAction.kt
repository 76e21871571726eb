package app.callbacks

import app.navigation2.FendeMexException
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.account.model.Customer
import com.welrovel.android.base.model.safeFriendlyMessage
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse

class RefreshSeldeNexAction(
    val onSuccess: (Customer) -> Unit,
    val onFailure: (String, Throwable?) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A FendeMexException reports its fault's friendly message and its original error. Any
        // other exception reports the generic message and the exception itself.
        when (val result = SeldeNexService.refreshRequest.performTask()) {
            is SyncResponse.Success ->
                onSuccess(result.response)
            is SyncResponse.Failure ->
                (result.exception as? FendeMexException)
                    ?.let { onFailure(it.fault.safeFriendlyMessage(), it.originalError) }
                    ?: onFailure(NNSettingsString("GenericErrorMessage"), result.exception)
        }
    }
}
