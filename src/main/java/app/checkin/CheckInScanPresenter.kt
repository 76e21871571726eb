/*
 * Drives check-in either from a scanned code or from the device location. An action code is
 * performed at once. A valid URL goes out through a web proxy request with response and error
 * handlers. Anything else counts as a failed scan. useLocation loads stores and checks location,
 * then hands the first entry of sortedStores to foundClosestStore. foundClosestStore presents that
 * store only within the configured maximum distance. storeSelected turns the chosen store into a
 * navigation action.
 */
package app.checkin

import android.webkit.URLUtil
import app.callbacks.MultiCallback
import app.callbacks.ResponseHandler
import app.navigation2.ActionRegistry
import app.stores.StoresManager
import app.ui.isAction
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.apiKey
import com.welrovel.android.stores.model.Store
import com.welrovel.android.webview.model.ProxyResponse
import network.requests.GenericRequest
import ui.listeners.BasePresenter

class CheckInScanPresenter : BasePresenter<CheckInScanView>() {
    fun barcodeScanned(contents: String) {
        // The action test comes first, so a string that is both an action and a URL is performed
        // as an action.
        if (contents.isAction()) {
            view?.showLoader(true, true)
            view?.performAction(contents)

        } else if (URLUtil.isValidUrl(contents)) {
            view?.showLoader(true, true)
            GenericRequest.init(ProxyResponse::class.java)
                .apiKey("WebProxyRequest")
                .replacement("{URL}", contents)
                .listener(ResponseHandler(this, 8))
                .errorListener(MultiCallback(this, 5))
                .go()
        } else {
            view?.scanFailed()
        }
    }

    fun foundClosestStore(store: Store) {
        // The limit is inclusive: a store exactly at the maximum distance is still presented.
        if (store.distanceInMetres <= NNSettingsInt("CheckInStoreLocationMaxDistance")) {
            view?.presentClosestStore(store)
        } else {
            view?.unableToVerifyStore()
        }
    }

    fun storeSelected(store: Store) {
        view?.performAction(ActionRegistry.buildAction("GOTO_FENDEMEX", store.storeId))
    }

    fun useLocation() {
        view?.showLoader(false, true)
        // Stores load before the location check, so sortedStores has entries to choose from.
        StoresManager.getStores({
            StoresManager.checkLocation { locationStatus ->
                if (locationStatus == StoresManager.LocationResult2.OK) {
                    StoresManager.sortedStores.firstOrNull()?.let {
                        foundClosestStore(it)
                    } ?: view?.unableToVerifyStore()
                } else {
                    view?.unableToVerifyStore()
                }

                // The loader is hidden after either location outcome. The store-loading error path
                // hides it separately.
                view?.hideLoader()
            }
        }, {
            view?.unableToVerifyStore()
            view?.hideLoader()
        })
    }
}
