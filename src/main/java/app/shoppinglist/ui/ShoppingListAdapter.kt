/*
 * Shows shopping-list items as checkbox rows that can switch into a delete mode. updateItems diffs
 * by id against the held list and replaces its contents in place. View holders report adapter
 * positions, which the adapter maps back to items: a check change goes to updateCallback as a copy
 * with a fresh timestamp, and a delete tap goes to deleteCallback. The adapter leaves its own list
 * unchanged on these events, so new data has to come back through updateItems.
 */
package app.shoppinglist.ui

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.SwipeDeleteCallback
import app.ui.binding.ShoppingListItemBinding
import app.ui.onClickDebounced
import app.ui.ContextDrawableHelper.color
import app.ui.layoutInflater
import app.ui.showIf
import app.ui.BooleanUtils.then
import com.welrovel.android.R
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.database.models.shoppingListTimestamp

class ShoppingListAdapter(
  private val updateCallback: (ShoppingListItem) -> Unit,
  private val deleteCallback: (ShoppingListItem) -> Unit
) : RecyclerView.Adapter<ShoppingListAdapter.ItemViewHolder>() {

  /**
   * Every row is rebound because each row's checkbox and delete-button visibility depend on this
   * flag.
   */
  var deleteMode: Boolean = false
    set(value) {
      field = value
      // update full list
      notifyDataSetChanged()
    }
  val items = mutableListOf<ShoppingListItem>()

  fun updateItems(items: List<ShoppingListItem>) {
    // The diff must run before clear, because ShoppingListDiffCallback holds this.items itself
    // rather than a copy; clearing first would diff against an empty list.
    val diffResult = DiffUtil.calculateDiff(ShoppingListDiffCallback(this.items, items))
    this.items.clear()
    this.items.addAll(items)
    diffResult.dispatchUpdatesTo(this)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    holder.bind(items[position], deleteMode)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    val binding = ShoppingListItemBinding.inflate(parent.layoutInflater(), parent, false)
    // Both lambdas take adapter positions and use getOrNull, so NO_POSITION (-1) or a stale index
    // is ignored.
    return ItemViewHolder(binding,
      { position, checked ->
        items.getOrNull(position)?.let {
          // The copy keeps id and text, takes the new checked state and gets a fresh timestamp
          // from shoppingListTimestamp.
          updateCallback(it.copy(
            id = it.id,
            text = it.text,
            checked = checked,
            timestamp = shoppingListTimestamp()
          ))
        }},
      { position -> items.getOrNull(position)?.let { deleteCallback(it) } }
    )
  }

  class ItemViewHolder(
    internal val binding: ShoppingListItemBinding,
    private val checkUpdateCallback: (Int, Boolean) -> Unit,
    private val deleteCallback: (Int) -> Unit
  ) : RecyclerView.ViewHolder(binding.root), CompoundButton.OnCheckedChangeListener, SwipeDeleteCallback.SwipeableViewHolder {

    init {
      // A debounced delete tap sends the holder's current position, and tapping the root toggles
      // the checkbox, which reaches onCheckedChanged.
      binding.shoppingListDelete.onClickDebounced { deleteCallback(bindingAdapterPosition) }
      // Tapping the row toggles the checkbox
      binding.root.setOnClickListener { binding.shoppingListCheckbox.toggle() }
    }

    object MediumGreyColorProvider: () -> Int {
      override fun invoke(): Int = R.color.iceland_medium_grey
    }

    override fun onCheckedChanged(v: CompoundButton?, state: Boolean) {
      checkUpdateCallback(bindingAdapterPosition, state)
    }

    fun bind(item: ShoppingListItem, deleteMode: Boolean) {
      // Detached so that setting isChecked for the bound item doesn't report a change back to
      // updateCallback.
      binding.shoppingListCheckbox.setOnCheckedChangeListener(null)
      binding.shoppingListValue.text = item.text
      // Strike-through is set or cleared explicitly because a recycled view keeps the paint flags
      // from an earlier row.
      if (item.checked) {
        binding.shoppingListValue.paintFlags = binding.shoppingListValue.paintFlags or STRIKE_THRU_TEXT_FLAG
      } else {
        binding.shoppingListValue.paintFlags = binding.shoppingListValue.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
      }
      // Checked rows use medium grey; when then yields null, dark grey is used.
      binding.shoppingListValue.setTextColor(itemView.context.color(
        then(item.checked, MediumGreyColorProvider) ?: R.color.iceland_dark_grey
      ))
      binding.shoppingListCheckbox.isChecked = item.checked
      // The checkbox passes INVISIBLE as its hidden state, while the delete button uses showIf's
      // default.
      binding.shoppingListCheckbox.showIf(View.INVISIBLE) { deleteMode.not() }
      binding.shoppingListDelete.showIf { deleteMode }
      binding.shoppingListCheckbox.setOnCheckedChangeListener(this)
    }

    companion object {
      const val viewType = 0
    }
  }
}
