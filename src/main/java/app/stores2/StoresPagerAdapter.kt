/*
 * Supplies the three tabs of the stores screen: a map, the nearest-stores list and the all-stores
 * list, each titled from a settings string looked up by key. getItem creates the fragments.
 * getItemPosition doubles as a refresh hook for fragments that already exist whenever the pager
 * re-queries them.
 */
package app.stores2

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.welrovel.android.stores.map.MapFragment
import com.welrovel.android.stores.storelist.StoresListFragment

import bundling.SettingsStrings.NNSettingsString

// Behavior 1: only the current fragment is resumed
@SuppressLint("WrongConstant")
class StoresPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {

    companion object {
        private const val TOTAL_COUNT = 3
        private const val POSITION_MAP = 0
        private const val POSITION_STORES_LIST_NEAREST = 1
        private const val POSITION_STORES_LIST_ALL_STORES = 2
    }

    /**
     * Each call builds a fresh fragment, and any position outside 0 to 2 throws.
     */
    override fun getItem(i: Int): Fragment = when (i) {
        POSITION_MAP -> MapFragment()
        POSITION_STORES_LIST_NEAREST -> StoresListFragment.createInstanceNearest()
        POSITION_STORES_LIST_ALL_STORES -> StoresListFragment.createInstanceAll()
        else -> {
            throw IllegalStateException("Index out of range")
        }
    }

    /**
     * Existing fragments are refreshed in place, and the base result is returned unchanged so the
     * pager keeps them instead of recreating them.
     */
    override fun getItemPosition(item: Any): Int {
        when (item) {
            is MapFragment -> item.update()
            is StoresListFragment -> item.refreshData()
        }

        return super.getItemPosition(item)
    }

    override fun getPageTitle(i: Int) = when (i) {
        POSITION_MAP -> NNSettingsString("StoresViewSegmentMap")
        POSITION_STORES_LIST_NEAREST -> NNSettingsString("StoresViewSegmentNearestStores")
        POSITION_STORES_LIST_ALL_STORES -> NNSettingsString("StoresViewSegmentAllStores")
        else -> {
            throw IllegalStateException("Position out of bounds")
        }
    }

    /**
     * This count must equal the number of positions handled by getItem and getPageTitle.
     */
    override fun getCount(): Int = TOTAL_COUNT
}
