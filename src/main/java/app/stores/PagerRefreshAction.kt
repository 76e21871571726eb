/*
 * Ignores the location result value, refreshes the pager's pages and moves to page 1, whatever the
 * outcome.
 */
package app.stores

import com.welrovel.android.stores.StoresFragment

class PagerRefreshAction(private val fragment: StoresFragment) : (StoresManager.LocationResult2) -> Unit {
    override fun invoke(value: StoresManager.LocationResult2) {
        fragment.binding?.viewPager?.adapter?.notifyDataSetChanged()
        fragment.binding?.viewPager?.currentItem = 1
    }
}
