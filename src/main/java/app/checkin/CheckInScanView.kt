/*
 * Screen callbacks for check-in results: a failed scan, an unverifiable store, or a store to
 * confirm.
 */
package app.checkin

import com.welrovel.android.stores.model.Store
import ui.listeners.OfflineView

interface CheckInScanView : OfflineView {
    fun scanFailed()
    fun unableToVerifyStore()
    fun presentClosestStore(store: Store)
}
