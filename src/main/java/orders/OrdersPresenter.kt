/*
 * Fetches the user's orders through OrderRepository and tells an OrdersView whether there are
 * orders to show, none at all, or an error. Failed orders are dropped and the rest are sorted
 * before the view gets them. Failures are split into HTTP status errors and all other errors,
 * which are handled as being offline.
 */
package orders

import app.network.HttpStatusException
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.orders.model.Order
import app.ui.ToastUtils.toast
import kotlin.math.abs
import ui.listeners.BasePresenter

class OrdersPresenter : BasePresenter<OrdersView>() {

    // Closest delivery time first, then active orders ahead of past ones
    private fun List<Order>.sortOrders(): List<Order> {
        // sortedByDescending is stable, so active orders move ahead of past ones while each group
        // keeps its closest-first order. For example, an active order 3h away goes before a past
        // order 1h away.
        return filter { it.isFailure.not() }
            .sortedBy { abs(it.deliverTime.time - System.currentTimeMillis()) }
            .sortedByDescending { it.isActive }
    }

    fun getOrders() =
        OrderRepository.retrieveOrders(
            success = { orders ->
                orders.sortOrders().takeIf { it.isNotEmpty() }
                    ?.let { view?.onOrdersReceived(it) }
                    ?: view?.onNoOrders()
            },
            failure = { fault, throwable ->
                when (throwable) {
                    is HttpStatusException -> {
                        // An HTTP status error shows the fault's friendly message as a toast and
                        // puts the view in its error state.
                        toast(fault.safeFriendlyMessage())
                        view?.onErrorRetrievingOrders()
                    }
                    else                   -> {
                        // Any other throwable is handled as being offline: an alert, the empty
                        // state, and the loader hidden.
                        view?.offlineAlert()
                        view?.onNoOrders()
                        view?.hideLoader()
                    }
                }
            }
        )
}
