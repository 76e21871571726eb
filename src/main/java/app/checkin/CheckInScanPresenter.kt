package app.checkin

import android.webkit.URLUtil
import app.callbacks.MultiCallback
import app.callbacks.ResponseHandler
import app.navigation2.ActionRegistry
import app.stores.StoresManager
import app.ui.isAction
import bundling.NNSettingsInt
import bundling.apiKey
import com.welrovel.android.stores.model.Store
import com.welrovel.android.webview.model.ProxyResponse
import network.requests.GenericRequest
import ui.listeners.BasePresenter

class CheckInScanPresenter : BasePresenter<CheckInScanView>() {
    fun barcodeScanned(contents: String) {
        // Action strings take priority over URLs. Anything else counts as a failed scan.
        if (contents.isAction()) {
            view?.showLoader(progressSpinner = true, swipeRefreshLayout = true)
            view?.performAction(contents)

        } else if (URLUtil.isValidUrl(contents)) {
            view?.showLoader(progressSpinner = true, swipeRefreshLayout = true)
            // The URL is fetched through the web proxy with the scanned contents substituted for
            // {URL`}`. Results return through this presenter's callbacks.
            GenericRequest.init(ProxyResponse::class.java)
                .apiKey("WebProxyRequest")
                .replacement("{URL}", contents)
                .listener(MultiCallback(this, 8))
                .errorListener(ResponseHandler(this, 5))
                .go()
        } else {
            view?.scanFailed()
        }
    }

    fun foundClosestStore(store: Store) {
        // The bound is inclusive, so a store exactly at the maximum distance still counts.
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
        view?.showLoader(progressSpinner = false, swipeRefreshLayout = true)
        // Stores load before the location check, so getSortedStores has entries to choose from.
        StoresManager.getStores({
            StoresManager.checkLocation { locationStatus ->
                if (locationStatus == StoresManager.LocationStatus.OK) {
                    // The first sorted store is treated as the closest. An empty list counts as
                    // unverifiable.
                    StoresManager.getSortedStores().firstOrNull()?.let {
                        foundClosestStore(it)
                    } ?: view?.unableToVerifyStore()
                } else {
                    view?.unableToVerifyStore()
                }

                // Hides the loader on every location outcome. The store-load failure path hides it
                // separately.
                view?.hideLoader()
            }
        }, {
            view?.unableToVerifyStore()
            view?.hideLoader()
        })
    }
}
