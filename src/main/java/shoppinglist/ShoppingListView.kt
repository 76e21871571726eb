package shoppinglist

import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.shoppinglist.models.ShoppingListRecommendation
import ui.listeners.OfflineView

/**
 * Callbacks for showing the item list, recommendations, or the onboarding tutorial; it extends
 * OfflineView.
 */
interface ShoppingListView : OfflineView {

    fun updateRecommendations(
        recommendations: List<ShoppingListRecommendation>
    )

    fun updateList(
        list: List<ShoppingListItem>
    )

    fun inflateShoppingList()

    fun displayTutorial()

}
