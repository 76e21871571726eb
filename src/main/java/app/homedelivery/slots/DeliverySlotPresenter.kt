/*
 * Drives a delivery-slot picker: loadAvailableSlots fetches slots for an address through
 * FendeMexManager, caches them in slots and sends the view a list of rows built by buildItems.
 * seeMoreSelected redraws from that cache, and bookSlotSelected books the cached slot whose id
 * matches selectedSlotId. The address field is shared state: it stops a repeat load of the same
 * address, and both buildItems and booking need it, so a load must come first. Each request
 * callback hides the loader shown before the call.
 */
package app.homedelivery.slots

import com.welrovel.android.account.address.model.Address
import com.welrovel.android.fendemex.models.DeliverySelection
import com.welrovel.android.fendemex.models.DeliverySlots
import com.welrovel.android.fendemex.models.FendeMexError
import com.welrovel.android.fendemex.models.message
import app.ui.ToastUtils
import fendemex.FendeMexManager
import ui.listeners.BasePresenter

class DeliverySlotPresenter : BasePresenter<SlotSelectionView>() {

    private var address: Address? = null
    var slots: List<DeliverySelection.DeliverySlot> = emptyList()

    /**
     * With -1, bookSlotSelected returns without booking unless some slot has that id.
     */
    var selectedSlotId: Int = -1

    /**
     * Rows are the address, the header, the given slots, then an optional see-more row; e.g. 2
     * slots with showSeeMore give 5 rows. No rows come back before an address is set.
     */
    private fun buildItems(slots: List<DeliverySelection.DeliverySlot>, showSeeMore: Boolean): List<DeliverySelection> {
        val address = address ?: return emptyList()
        val items = listOf(
                DeliverySelection.DeliveryAddress(address),
                DeliverySelection.DeliverySlotHeader) + slots
        return if(showSeeMore) items + DeliverySelection.DeliverySlotSeeMore else items
    }

    fun loadAvailableSlots(address: Address)
    {
        // An address equal to the last one requested skips the request, so the view keeps its
        // current rows.
        if(this.address == address) return //dont load
        view?.showLoader(true, true)
        this.address = address
        // Clearing the cache means a booking during the request finds no slot from the previous
        // address.
        slots = emptyList()

        FendeMexManager.getAvailableSlots(address,
                { availableSlots: DeliverySlots ->

                    slots = availableSlots.slots

                    // Preferred slots are shown first, with see-more only if other slots also
                    // exist; e.g. 2 preferred and 3 others show 2 slots plus see-more.
                    val (prefSlots, otherSlots) = slots.partition { it.preferred }

                    when {
                        prefSlots.isNotEmpty() -> {
                            view?.updateView(buildItems(prefSlots, otherSlots.isNotEmpty()))
                            view?.hideLoader()
                        }
                        otherSlots.isNotEmpty() -> {
                            view?.updateView(buildItems(otherSlots, false))
                            view?.hideLoader()
                        }
                        else -> {
                            view?.noSlotsAvailable()
                            view?.hideLoader()
                        }
                    }
                },
                { error: FendeMexError? ->
                    view?.errorAlert(error.message)
                    // A failed load shows the error and leaves the screen.
                    view?.popBackstack()
                    view?.hideLoader()
                })
    }

    fun bookSlotSelected() {
        val address = address ?: return
        val slot = slots.firstOrNull { it.id == selectedSlotId } ?: return
        view?.showLoader(true, true)

        // A failed booking only toasts and keeps the screen open, so the user can pick again.
        FendeMexManager.bookHomeDelivery(address, slot,
                {
                    view?.slotBooked()
                    view?.hideLoader()
                },
                { error: FendeMexError? ->
                    ToastUtils.toast(error.message)
                    view?.hideLoader()
                })
    }

    fun seeMoreSelected() {
        // Lists every cached slot in the order received, preferred and others mixed, with no
        // see-more row.
        view?.updateView(buildItems(slots, false))
    }
}
