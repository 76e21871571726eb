/*
 * Callbacks for each order list outcome: orders found, no orders, or a failed retrieval.
 */
package orders

import com.welrovel.android.orders.model.Order
import ui.listeners.OfflineView

interface OrdersView : OfflineView {
    fun onOrdersReceived(orders: List<Order>)
    fun onErrorRetrievingOrders()
    fun onNoOrders()
}
