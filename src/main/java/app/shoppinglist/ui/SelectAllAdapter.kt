/*
 * Zero-or-one-row adapter for a select-all checkbox. shouldShow inserts or removes the row and
 * allSelected refreshes it, each notifying only on a real change. The label switches between the
 * select and deselect text, and user toggles go to the callback.
 */
package app.shoppinglist.ui

import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ShoppingListItemBinding
import app.ui.layoutInflater
import app.ui.BooleanUtils.then
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R

class SelectAllAdapter(
  private val callback: (Boolean) -> Unit
) : RecyclerView.Adapter<SelectAllAdapter.SelectAllViewHolder>() {

  var shouldShow: Boolean = false
    set(value) {
      // Compares with the old field before assigning: false to true inserts row 0, true to false
      // removes it, and an unchanged value notifies nothing.
      val hasItemInserted = !field && value
      val hasItemRemoved = field && !value
      if (hasItemInserted) {
        notifyItemInserted(0)
      } else if (hasItemRemoved) {
        notifyItemRemoved(0)
      }
      field = value
    }

  var allSelected: Boolean = false
    set(value) {
      // Assigning the same value again causes no rebind.
      val shouldNotify = field != value
      if (shouldNotify) {
        notifyItemChanged(0)
      }
      field = value
    }

  override fun getItemCount(): Int {
    return if (shouldShow) 1 else 0
  }

  override fun onBindViewHolder(holder: SelectAllViewHolder, position: Int) {
    holder.bind(allSelected)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAllViewHolder {
    val binding = ShoppingListItemBinding.inflate(parent.layoutInflater(), parent, false)
    return SelectAllViewHolder(binding, callback)
  }

  class SelectAllViewHolder(
    internal val binding: ShoppingListItemBinding,
    private val checkUpdateCallback: (Boolean) -> Unit
  ) : RecyclerView.ViewHolder(binding.root), CompoundButton.OnCheckedChangeListener {

    init {
      // The row reuses the shopping-list item layout with a title text style.
      binding.shoppingListValue.setTextAppearance(R.style.nicTitle500)
      // Tapping the row toggles the checkbox
      binding.root.setOnClickListener { binding.shoppingListCheckbox.toggle() }
    }

    object DeselectAllLabelProvider: () -> String {
      override fun invoke(): String = "ShoppingListDeselectAllOption"
    }

    override fun onCheckedChanged(v: CompoundButton?, state: Boolean) {
      checkUpdateCallback(state)
    }

    fun bind(allSelected: Boolean) {
      // The listener is detached while isChecked is set, so a rebind doesn't fire the callback
      // with the bound state; it is reattached at the end.
      binding.shoppingListCheckbox.setOnCheckedChangeListener(null)
      // When allSelected is true the key comes from DeselectAllLabelProvider; if then yields null,
      // the select-all key is used.
      binding.shoppingListValue.text = NNSettingsString(then(
        allSelected, DeselectAllLabelProvider
      ) ?: "ShoppingListSelectAllOption")
      binding.shoppingListCheckbox.isChecked = allSelected
      binding.shoppingListCheckbox.setOnCheckedChangeListener(this)
    }

    companion object {
      const val viewType = 0
    }
  }
}
