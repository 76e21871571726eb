/*
 * Boolean callback that ignores its flag and refreshes the view.
 */
package views

import com.welrovel.android.views.SeldeNexView

class SeldeNexRefresh(private val view: SeldeNexView) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        view.refresh()
    }
}
