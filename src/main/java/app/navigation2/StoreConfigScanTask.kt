package app.navigation2

import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import app.fendemex.scanning.FendeMexNavigation
import app.ui.postEvent
import com.welrovel.android.R
import com.welrovel.android.fendemex.checkin.CheckInScanFragment
import fendemex.FendeMexManager
import telemetry.Telemetry

/**
 * A task to execute the Scanning action directly on the store from it's id
 */
class StoreConfigScanTask(
    private val storeId: String,
    private val intentManager: DeepLinkNavigator,
    private val navController: LiveData<NavController>,
    private val cardNumber: String
) {
    /**
     * Hides the loader whether scanning started or not.
     */
    suspend fun run() {
        // Fetch the store config to see whether Scan & Go is enabled for the store
        var scanned = false
        FendeMexManager.retrieveStoreConfig(storeId)?.let {
            if (it.fendeMexEnabled) {
                it.run {
                    // Removes the check-in screen, inclusive, so going back from the scanner skips
                    // it.
                    navController.value?.popBackStack(R.id.scan_and_go_check_in,true)
                    navController.value?.navigate(FendeMexNavigation.fendeMexScannerAction(this, cardNumber))
                    Telemetry.log("Started Scan&Go, store = [$storeId]")
                }
                scanned = true
            }
        }
        // A null config and a store with Scan & Go disabled both post the check-in failure event.
        if (!scanned) {
            CheckInScanFragment.CheckInFailedEvent.postEvent()
        }
        intentManager.view.also { it.hideLoader(DeepLinkNavigator.TAG) }
    }
}
