/*
 * Sends a new line-item list to the basket fragment's adapter and toggles the empty-state view by
 * whether that list is empty.
 */
package app.fendemex.basket

import com.welrovel.android.fendemex.basket.FendeMexBasketFragment
import com.welrovel.android.fendemex.models.LineItem
import app.ui.showIf

class ItemsListUpdater(private val fragment: FendeMexBasketFragment) : (List<LineItem>) -> Unit {

    override fun invoke(items: List<LineItem>) {
        fragment.adapter.submitList(items)
        fragment.binding?.fendeMexEmpty?.showIf { items.isEmpty() }
    }
}
