package app.address

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.goneIf
import app.ui.layoutInflater
import com.welrovel.android.R
import com.welrovel.android.account.address.model.Address

/**
 * Rows of the address list: first line, the rest of the address, the phone number, a "preferred"
 * checkbox and a delete button.
 */
class AddressAdapter(
    private val onSelected: (Address) -> Unit,
    private val onPrimarySelected: (Address) -> Unit,
    private val onDelete: (Address) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {

    private val items = ArrayList<Address>()

    /** Replaces the rows with a copy of [addresses]. */
    fun setItems(addresses: List<Address>) {
        items.clear()
        items.addAll(addresses)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        AddressViewHolder(parent.layoutInflater().inflate(R.layout.item_address, parent, false))

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = items[position]
        holder.addressTitle.text = address.addressOne
        holder.addressBody.text = address.partialSingleAddress
        holder.addressPhone.text = address.phoneNumber
        holder.addressPhone.goneIf { address.phoneNumber.isEmpty() }

        holder.primaryCheckBox.isChecked = address.preferredAddress
        // The preferred address can't be unticked; another one becomes preferred by ticking it.
        holder.primaryCheckBox.setOnClickListener {
            if (address.preferredAddress) {
                holder.primaryCheckBox.isChecked = true
            } else {
                onPrimarySelected(address)
            }
        }
        holder.deleteButton.setOnClickListener { onDelete(address) }
        holder.itemView.setOnClickListener { onSelected(address) }
    }
}
