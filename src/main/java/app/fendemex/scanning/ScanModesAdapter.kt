/*
 * Supplies the pages of a ViewPager2 for scanning. The basket page always comes first, followed by
 * the shopping list and remove pages while their flags are set. Each page has a fixed Long id kept
 * in items, so getItemId and containsItem let FragmentStateAdapter keep or drop fragments as pages
 * appear and disappear. Setting either flag rebuilds the list and dispatches a DiffUtil result, so
 * only the inserted or removed pages are notified.
 */
package app.fendemex.scanning

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welrovel.android.fendemex.basket.BasketMode
import com.welrovel.android.fendemex.basket.FendeMexBasketFragment
import com.welrovel.android.fendemex.scanning.delete.FendeMexDeleteFragment
import com.welrovel.android.shoppinglist.ShoppingListFragment

class ScanModesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    var items = listOf(BASKET_PAGE, REMOVE_PAGE)

    var showRemove: Boolean = false
        set(value) {
            // A new value always triggers a rebuild, even if it is unchanged; the diff then
            // reports nothing.
            field = value
            refreshItems()
        }

    var showShoppingList: Boolean = false
        set(value) {
            field = value
            refreshItems()
        }

    /**
     * The page is chosen by its id at that position. An unknown id throws.
     */
    override fun createFragment(position: Int): Fragment = when (getItem(position)) {
        BASKET_PAGE -> FendeMexBasketFragment.newInstance(BasketMode.SCAN)
        SHOPPING_LIST_PAGE -> ShoppingListFragment.newInstance(ShoppingListFragment.Mode.SCAN)
        REMOVE_PAGE -> FendeMexDeleteFragment()
        else -> throw IllegalArgumentException("That's an invalid position $position")
    }

    /**
     * Because ids are stable, the fragment of a removed page is recognised as stale and discarded.
     */
    override fun containsItem(itemId: Long) = itemId in items

    override fun getItemId(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * Example: showShoppingList true and showRemove false give [0, 1]. Starting from [0, 2], the
     * diff reports removal of 2 and insertion of 1.
     */
    fun refreshItems() {
        val newItems = mutableListOf<Long>().also { list ->
            list.add(BASKET_PAGE)
            if (showShoppingList) list.add(SHOPPING_LIST_PAGE)
            if (showRemove) list.add(REMOVE_PAGE)
        }
        val result = DiffUtil.calculateDiff(ItemDiffCallback(items, newItems))
        // items is replaced before dispatch, so itemCount and the ids already match the list while
        // the notifications are handled.
        items = newItems
        result.dispatchUpdatesTo(this)
    }


    fun getItem(position: Int): Long = items[position]

    internal class ItemDiffCallback(
        val oldList: List<Long>,
        val newList: List<Long>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

        /**
         * A page carries no data beyond its id, so equal ids mean equal contents.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]
    }

    companion object {
        private const val BASKET_PAGE = 0L
        private const val SHOPPING_LIST_PAGE = 1L
        private const val REMOVE_PAGE = 2L
    }

}
