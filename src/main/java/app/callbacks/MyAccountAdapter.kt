/*
 * Shows the account screen as an avatar header at position 0 followed by one row per MyAccountRow.
 * Clicks on a row go through AccountClickListener kind 0, which maps the row back to its item and
 * passes the item's action to actionCallback.
 */
package app.callbacks

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemAccountBinding
import com.welrovel.android.account.model.MyAccountRow
import com.welrovel.android.views.AvatarHeaderView
import app.ui.layoutInflater
import app.ui.BooleanUtils.then

class MyAccountAdapter(val actionCallback: (String) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val HEADER = 0
        private const val REGULAR_CELL = 1
    }

    val items = ArrayList<MyAccountRow>()

    /**
     * The extra slot is the header, so an empty list still shows one view.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) =
            (position == 0).then { HEADER } ?: REGULAR_CELL

    /**
     * Rows are bound from items shifted down by one to skip the header; the header binds with no
     * data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MyAccountRowViewHolder)?.bind(items[position - 1])
        (holder as? AvatarHeaderViewHolder)?.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                HEADER -> AvatarHeaderViewHolder(
                        binding = AvatarHeaderView(parent.context)
                )
                else -> MyAccountRowViewHolder(
                        binding = ItemAccountBinding.inflate(parent.layoutInflater(), parent, false)
                ).apply {
                    // The listener holds both the adapter and the holder, so the row's position is
                    // read when clicked, not when created.
                    binding.root.setOnClickListener(AccountClickListener(0, this@MyAccountAdapter, this))
                }
            }

    /**
     * The whole list is replaced and redrawn, with no item-level change notifications.
     */
    fun updateItems(items: List<MyAccountRow>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
