/*
 * Runs on each basket list change. It shows the remove page only while the basket has items, shows
 * the tab strip only when the pager then has more than one page, and refreshes the proceed button.
 */
package app.fendemex.scanning

import app.ui.binding.FendeMexBinding
import com.welrovel.android.fendemex.models.LineItem
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import app.ui.NumberUtils.orZero
import app.ui.showIf

internal class BasketObserver(
    private val fragment: FendeMexScanningFragment,
    private val binding: FendeMexBinding
) : (List<LineItem>) -> Unit {
    override fun invoke(list: List<LineItem>) {
        fragment.pagerAdapter?.showRemove = list.isNotEmpty()
        // Setting showRemove rebuilds the adapter's pages first, so itemCount here already counts
        // them. A null adapter counts as zero, which hides the tabs.
        binding.tabContainer.showIf {
            fragment.pagerAdapter?.itemCount.orZero() > 1
        }
        fragment.updateProceedButton()
    }

}
