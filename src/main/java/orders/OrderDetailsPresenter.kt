/*
 * Loads one order's details for an OrderDetailsView. It shows a loader, then asks OrderRepository
 * for the details by order number and token, and gives the view either the returned text or a
 * friendly error message before hiding the loader.
 */
package orders

import com.welrovel.android.base.model.safeFriendlyMessage
import ui.listeners.BasePresenter

class OrderDetailsPresenter : BasePresenter<OrderDetailsView>() {

    fun loadOrderDetails(orderId: String, orderToken: String) {
        view?.showLoader(true, false)
        OrderRepository.retrieveOrderDetails(
            orderNo = orderId,
            orderToken = orderToken,
            success = { orderDetails ->
                view?.showOrderDetails(orderDetails)
                view?.hideLoader()
            },
            failure = { fault, _ ->
                view?.error(fault.safeFriendlyMessage())
                view?.hideLoader()
            }
        )
    }

}
