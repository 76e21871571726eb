/*
 * Shows the error text as a toast and cancels the view's payment; the throwable is ignored.
 */
package views

import com.welrovel.android.views.PaymentWebView
import app.ui.ToastUtils.toast

class PaymentErrorHandler(private val view: PaymentWebView) : (String, Throwable?) -> Unit {

    override fun invoke(error: String, e: Throwable?) {
        toast(error)
        view.cancelPayment()
    }
}
