/*
 * Defines the contract for a screen that displays account options, on top of OfflineView's
 * behaviour.
 */
package app.callbacks

import com.welrovel.android.account.model.MyAccountRow
import ui.listeners.OfflineView

interface MyAccountView : OfflineView {

    fun displayOptions(items: List<MyAccountRow>)
}
