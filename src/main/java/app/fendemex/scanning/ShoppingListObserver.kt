/*
 * Runs on each shopping list change. It shows the shopping list page only while the list has
 * items, then shows the tab strip only when the pager has more than one page. Setting the flag
 * rebuilds the pages first, so the count read here is current.
 */
package app.fendemex.scanning

import app.ui.binding.FendeMexBinding
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import app.ui.NumberUtils.orZero
import app.ui.showIf

internal class ShoppingListObserver(
    private val fragment: FendeMexScanningFragment,
    private val binding: FendeMexBinding
) : (List<ShoppingListItem>) -> Unit {
    override fun invoke(list: List<ShoppingListItem>) {
        fragment.pagerAdapter?.showShoppingList = list.isNotEmpty()
        binding.tabContainer.showIf {
            fragment.pagerAdapter?.itemCount.orZero() > 1
        }
    }

}
