/*
 * Callbacks the details presenter uses to show the order details text or an error message.
 */
package orders

import ui.listeners.OfflineView

interface OrderDetailsView : OfflineView {
    fun showOrderDetails(orderDetails: String)
    fun error(error: String)
}
