package app.evbedor

import ui.listeners.OfflineView
import com.welrovel.android.seldenex.model.Realm2SeldeNex

/**
 * Screen driven by SeldeNexPresenter; showLoader and hideLoader come in through OfflineView.
 */
interface SeldeNexView2 : OfflineView {
    fun initialiseRecyclerView(seldeNex: Realm2SeldeNex)
    fun popBackStack()
}
