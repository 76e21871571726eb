/*
 * Keeps the proceed button and the pager in step with the selected tab. Reselecting or unselecting
 * a tab does nothing.
 */
package app.fendemex.scanning

import app.ui.binding.FendeMexBinding
import com.google.android.material.tabs.TabLayout
import app.ui.goneIf
import app.ui.BooleanUtils.orFalse

class ScanTabListener(private val binding: FendeMexBinding): TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
        //Do nothing
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab's tag is cast to Boolean and passed to goneIf to decide whether proceed is gone.
        binding.proceed.goneIf { (tab.tag as Boolean).orFalse() }
        // Passing false jumps straight to the page without a scroll animation.
        binding.pager.setCurrentItem(tab.position, false)
    }

}
