/*
 * Gives DiffUtil the rules for shopping-list items: rows are the same item when their ids match,
 * and unchanged only when the values are equal. With no change payload, a changed checked flag or
 * timestamp rebinds the whole row.
 */
package app.shoppinglist.ui

import androidx.recyclerview.widget.DiffUtil
import com.welrovel.android.database.models.ShoppingListItem

class ShoppingListDiffCallback(
  private val oldItems: List<ShoppingListItem>,
  private val newItems: List<ShoppingListItem>
) : DiffUtil.Callback() {
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldItems[oldItemPosition].id == newItems[newItemPosition].id
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldItems[oldItemPosition] == newItems[newItemPosition]
  }

  override fun getOldListSize(): Int {
    return oldItems.size
  }

  override fun getNewListSize(): Int {
    return newItems.size
  }
}
