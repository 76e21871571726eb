/*
 * Tells DiffUtil how two recommendation lists differ: rows match by name, and a row is unchanged
 * only when the whole values are equal.
 */
package app.shoppinglist.ui

import androidx.recyclerview.widget.DiffUtil
import com.welrovel.android.shoppinglist.models.ShoppingListRecommendation

class RecommendationDiffCallback(
  private val oldList: List<ShoppingListRecommendation>,
  private val newList: List<ShoppingListRecommendation>
) : DiffUtil.Callback() {
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition].name == newList[newItemPosition].name
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldList[oldItemPosition] == newList[newItemPosition]
  }

  override fun getOldListSize(): Int = oldList.size

  override fun getNewListSize(): Int = newList.size

  /**
   * The payload is the new checked Boolean, which RecommendationsAdapter's payload bind casts so
   * that only the check mark is refreshed instead of the full row.
   */
  override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
    return newList[newItemPosition].checked
  }
}
