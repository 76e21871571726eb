/*
 * Aborts a payment: it cancels the web view payment when a binding is present, pops the back
 * stack, toasts message and hides the loader.
 */
package payment

import androidx.navigation.fragment.findNavController
import com.welrovel.android.seldenex.topup.PaymentFragment
import app.ui.ToastUtils.toast

class CancelPaymentHandler(private val paymentFragment: PaymentFragment) :
    (String) -> Unit {
    override fun invoke(message: String) {
        paymentFragment.binding?.paymentWebView?.cancelPayment()
        paymentFragment.findNavController()
            .popBackStack()
        toast(message)
        paymentFragment.hideLoader()
    }
}
