/*
 * Decides whether the proceed control should be shown: only when there are line items and the
 * fragment's delivery tab is not selected. The view argument is ignored.
 */
package app.fendemex.scanning

import android.view.View
import com.welrovel.android.fendemex.models.LineItem
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment

class ProceedVisibilityPredicate(private val items: List<LineItem>,
    private val fragment: FendeMexScanningFragment) :
    Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        return items.isNotEmpty() && !fragment.isDeliveryTabSelected()
    }
}
