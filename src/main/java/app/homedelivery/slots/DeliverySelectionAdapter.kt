/*
 * Backs a RecyclerView of delivery choices: an address row, a slot header, time slots and a
 * see-more row, each mapped by view type to its own holder. ListAdapter diffs submitted lists with
 * DeliverySelectionDiffCallback, while the chosen slot is kept apart from the items, in
 * selectedId. A slot click writes that id and rebinds every row so each slot holder compares its
 * own id against it. Address and see-more clicks go straight to the callbacks passed in.
 */
package app.homedelivery.slots

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.layoutInflater
import app.ui.showIf
import app.ui.binding.DeliveryAddressBinding
import app.ui.binding.DeliverySeeMoreBinding
import app.ui.binding.DeliverySlotBinding
import app.ui.binding.DeliverySlotHeaderBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.fendemex.models.DeliverySelection
import ui.listeners.ClickCallbackListener

class DeliverySelectionAdapter(
    private val seeMoreCallback: () -> Unit,
    private val editAddress: () -> Unit
) : ListAdapter<DeliverySelection, DeliverySelectionAdapter.DeliveryViewHolder>(
    DeliverySelectionDiffCallback()
) {

    /**
     * Id of the chosen slot, -1 when none is chosen; observers can watch it, and onBindViewHolder
     * falls back to -1 if its value is null.
     */
    val selectedId = MutableLiveData(-1)

    /**
     * The numbers from viewType() must match the cases in onCreateViewHolder and the ones
     * SlotDividerDecoration reads for spacing and the divider.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType()

    override fun onBindViewHolder(holder: DeliveryViewHolder, position: Int) {
        holder.bind(getItem(position), selectedId.value ?: -1)
    }

    // View types: 0 address, 1 slot header, 2 slot, 3 see more
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryViewHolder =
        when (viewType) {
            0 -> DeliveryAddressViewHolder(
                parent.layoutInflater().inflate(
                    R.layout.item_home_delivery_address,
                    parent,
                    false
                ), editAddress
            )
            1 -> DeliverySlotHeaderViewHolder(
                parent.layoutInflater().inflate(
                    R.layout.item_home_delivery_slot_header,
                    parent,
                    false
                )
            )
            2 -> DeliverySlotViewHolder(
                parent.layoutInflater().inflate(
                    R.layout.item_home_delivery_slot,
                    parent,
                    false
                )
            ) {
                selectedId.value = it
                // Selection is not part of the list items, so a diffed submitList would see no
                // change; rebinding all rows lets the old slot clear isSelected and the new one
                // set it.
                notifyDataSetChanged()
            }
            3 -> DeliverySeeMoreViewHolder(
                parent.layoutInflater().inflate(
                    R.layout.item_home_delivery_see_more,
                    parent,
                    false
                ), seeMoreCallback
            )
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }

    /**
     * Base bind does nothing, so header and see-more rows, whose text is fixed once in init, need
     * not override it.
     */
    abstract class DeliveryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: DeliverySelection, selectedId: Int) {}
    }

    class DeliveryAddressViewHolder(view: View, callback: () -> Unit) :
        DeliveryViewHolder(view) {
        val binding: DeliveryAddressBinding = DeliveryAddressBinding.bind(view)

        init {
            with(binding) {
                homeDeliveryChangeAddress.text = NNSettingsString("HomeDeliverySlotChangeAddress")
                // Label and click listener are set once per holder; only the address line changes
                // in bind.
                root.setOnClickListener(ClickCallbackListener(callback, 2))
            }
        }

        override fun bind(item: DeliverySelection, selectedId: Int) {
            if (item !is DeliverySelection.DeliveryAddress) return
            binding.homeDeliveryAddress.text = item.address.addressOne
        }
    }

    class DeliverySeeMoreViewHolder(
        view: View,
        callback: () -> Unit
    ) : DeliveryViewHolder(view) {

        init {
            with(DeliverySeeMoreBinding.bind(view)) {
                homeDeliverySeeMore.text = NNSettingsString("HomeDeliverySeeMore")
                homeDeliverySeeMore.setOnClickListener(ClickCallbackListener(callback, 3))
            }
        }
    }

    class DeliverySlotViewHolder(
        view: View,
        internal val selectedCallback: (Int) -> Unit
    ) : DeliveryViewHolder(view) {
        val binding = DeliverySlotBinding.bind(view)

        override fun bind(item: DeliverySelection, selectedId: Int) {
            if (item !is DeliverySelection.DeliverySlot) return
            binding.homeDeliverySlotTime.text = item.getTimeWindow()
            binding.homeDeliverySlotPreferred.showIf { item.preferred }
            // The listener is replaced on each bind so a click reports the id of the slot now
            // shown, not one this recycled holder showed before.
            binding.root.setOnClickListener { selectedCallback(item.id) }
            // With selectedId 7, only the row whose slot id is 7 is marked selected; at -1 no row
            // is.
            binding.root.isSelected = item.id == selectedId
        }
    }

    class DeliverySlotHeaderViewHolder(view: View) : DeliveryViewHolder(view) {
        init {
            with(DeliverySlotHeaderBinding.bind(view)) {
                homeDeliverySlotsHeader.text = NNSettingsString("HomeDeliverySlotsHeader")
            }
        }
    }
}
