package app.stores

import com.welrovel.android.stores.model.StoreDetails
import com.welrovel.android.stores.model.StoreOpenInfo
import ui.listeners.OfflineView

/**
 * The store details screen, filled by [StoreDetailsPresenter] once the store and its opening
 * information have loaded.
 */
interface StoreDetailsView : OfflineView {
    fun setBasicDetails(address: String, phoneNumber: String)
    fun configureHeader(storeDetails: StoreDetails, isFavorite: Boolean)
    fun configureOpenCloseStatus(storeOpenInfo: StoreOpenInfo)
    fun configureMap(lat: Double, lng: Double)
    fun configureOptionViews(isOpenNow: Boolean, closingTime: String, storeDetails: StoreDetails)
    fun responseError(errorMessage: String)
}
