package app.stores

import com.google.android.material.tabs.TabLayout
import com.welrovel.android.stores.StoresFragment

class StoresTabListener(private val fragment: StoresFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Only the first tab passes true; any other tab, or a null tab, passes false.
        fragment.configureBackground(tab?.position == 0)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Need the method, but we don't need to do anything here
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Need the method, but we don't need to do anything here
    }
}
