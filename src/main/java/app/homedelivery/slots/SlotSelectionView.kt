/*
 * Screen contract for slot selection: show rows, confirm a booking, show an error, or report no
 * slots.
 */
package app.homedelivery.slots

import com.welrovel.android.fendemex.models.DeliverySelection
import ui.listeners.OfflineView

interface SlotSelectionView : OfflineView {
    fun updateView(slots: List<DeliverySelection>)
    fun slotBooked()
    fun errorAlert(errorMsg: String)
    fun noSlotsAvailable()
}
