/*
 * Blocks the second page while location is unusable by snapping the pager back to page 0.
 */
package app.stores

import androidx.viewpager.widget.ViewPager
import com.welrovel.android.stores.StoresFragment

class StoresPageChangeListener(private val fragment: StoresFragment) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        if (position == 1 && !StoresManager.shouldUseLocation())
            fragment.binding?.viewPager?.currentItem = 0
    }
}
