/*
 * Tells ListAdapter how to match delivery rows between lists: header and see-more rows always
 * match their own kind, slots match by id, addresses by addressId, and rows of different kinds
 * never match.
 */
package app.homedelivery.slots

import androidx.recyclerview.widget.DiffUtil
import com.welrovel.android.fendemex.models.DeliverySelection

class DeliverySelectionDiffCallback : DiffUtil.ItemCallback<DeliverySelection>() {
    override fun areItemsTheSame(
        oldItem: DeliverySelection,
        newItem: DeliverySelection
    ): Boolean {
        if (oldItem is DeliverySelection.DeliverySlotHeader &&
            newItem is DeliverySelection.DeliverySlotHeader
        ) return true
        if (oldItem is DeliverySelection.DeliverySlotSeeMore &&
            newItem is DeliverySelection.DeliverySlotSeeMore
        ) return true
        return when {
            oldItem is DeliverySelection.DeliverySlot && newItem is DeliverySelection.DeliverySlot ->
                oldItem.id == newItem.id
            oldItem is DeliverySelection.DeliveryAddress && newItem is DeliverySelection.DeliveryAddress ->
                oldItem.address.addressId == newItem.address.addressId
            else -> false
        }
    }

    /**
     * Matched rows are rebound only when equals finds a difference, for instance slot id 5 coming
     * back with a new time window.
     */
    override fun areContentsTheSame(
        oldItem: DeliverySelection,
        newItem: DeliverySelection
    ): Boolean = oldItem == newItem

}
