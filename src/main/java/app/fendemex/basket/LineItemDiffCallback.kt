/*
 * Tells DiffUtil when two basket line items are the same entry and whether its row needs
 * rebinding.
 */
package app.fendemex.basket

import androidx.recyclerview.widget.DiffUtil
import com.welrovel.android.fendemex.models.LineItem

class LineItemDiffCallback : DiffUtil.ItemCallback<LineItem>() {

    /**
     * Each kind is matched by its own key: item id, barcode, discount id or promotion id. Items of
     * different kinds never count as the same.
     */
    override fun areItemsTheSame(oldItem: LineItem, newItem: LineItem): Boolean {
        return when {
            oldItem is LineItem.Product && newItem is LineItem.Product -> oldItem.payload.itemId == newItem.payload.itemId
            oldItem is LineItem.PendingProduct && newItem is LineItem.PendingProduct -> oldItem.barcode == newItem.barcode
            oldItem is LineItem.Discount && newItem is LineItem.Discount -> oldItem.payload.discountId == newItem.payload.discountId
            oldItem is LineItem.LoyaltyReward && newItem is LineItem.LoyaltyReward -> oldItem.payload.promotionId == newItem.payload.promotionId
            else -> false
        }
    }

    /**
     * This is only reached after areItemsTheSame, so pending items already share a barcode and
     * only quantity is compared. All other kinds use equals.
     */
    override fun areContentsTheSame(oldItem: LineItem, newItem: LineItem): Boolean {
        return when {
            oldItem is LineItem.PendingProduct && newItem is LineItem.PendingProduct -> oldItem.quantity == newItem.quantity
            else -> oldItem == newItem
        }
    }
}
