package app.stores

import app.address.ResponseCallback
import bundling.SettingsStrings.apiKey
import com.welrovel.android.stores.model.StoreDetails
import network.requests.GenericRequest
import ui.listeners.BasePresenter

/**
 * Loads one store: its details first, then its opening information (ResponseCallback kinds 7 and
 * 8), and hands both to the view.
 */
class StoreDetailsPresenter : BasePresenter<StoreDetailsView>() {

    fun downloadStoreDetails(storeId: String) {
        GenericRequest.init(StoreDetails::class.java)
            .apiKey("StoreDetails")
            .replacement("{STORE_ID}", storeId)
            .listener(ResponseCallback(7, this, storeId))
            .errorListener(StoreDetailsErrorHandler(this, 0))
            .go()
    }
}
