/*
 * Wraps a fragment as a no-argument function that hides its add field.
 */
package shoppinglist

import com.welrovel.android.shoppinglist.ShoppingListFragment

class ShoppingListFragmentAction(
    private val fragment: ShoppingListFragment
) : () -> Unit {

    override operator fun invoke() {
        fragment.hideAddField()
    }

}
