/*
 * Sends the two order API requests and hands their results to callbacks supplied by the caller.
 * Details of one order come back as raw text, looked up by order number and token. The order list
 * comes back parsed. Both requests send failures to the failure callback with an optional Fault
 * and the Throwable.
 */
package orders

import app.callbacks.DataCallback
import app.navigation2.ApiRequest
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.base.model.Fault
import com.welrovel.android.orders.model.Order
import com.welrovel.android.orders.model.Orders
import okhttp3.Credentials

object OrderRepository {

    fun retrieveOrderDetails(
        orderNo: String,
        orderToken: String,
        success: (String) -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        ApiRequest(String::class.java)
            .apiKey("OrderDetails")
            .replacements(
                mapOf(
                    "{ORDER_NUMBER}" to orderNo,
                    "{ORDER_TOKEN}" to orderToken
                )
            )
            .listener(success)
            .errorListener(failure).also {
                val userName = NNSettingsString("EnvironmentLoginUserName")
                val password = NNSettingsString("EnvironmentLoginPassword")
                // A basic Authorization header is added only when both the user name and password
                // settings are non-empty; otherwise the request is sent without one.
                if (userName.isNotEmpty() && password.isNotEmpty()) {
                    it.header("Authorization", Credentials.basic(userName, password))
                }
            }
            .go()
    }

    fun retrieveOrders(success: (List<Order>) -> Unit, failure: (Fault?, Throwable) -> Unit) {
        ApiRequest(Orders::class.java)
            .apiKey("APIOrders")
            .listener(DataCallback(4, success))
            .errorListener(failure)
            .go()
    }
}
