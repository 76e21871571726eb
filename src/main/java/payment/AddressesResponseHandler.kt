/*
 * Takes the first address marked preferred, stores it on the payment fragment and configures the
 * address view. With no preferred address, including an empty list, it hides the loader and
 * cancels the payment in the web view if a binding exists.
 */
package payment

import com.welrovel.android.account.address.model.Addresses
import com.welrovel.android.seldenex.topup.PaymentFragment

class AddressesResponseHandler(private val paymentFragment: PaymentFragment) :
    (Addresses) -> Unit {
    override fun invoke(addresses: Addresses) {
        val address = addresses.addressList
            .firstOrNull { address -> address.preferredAddress }
        if (address != null) {
            paymentFragment.address = address
            paymentFragment.configureAddressView(address)
        } else {
            paymentFragment.hideLoader()
            paymentFragment.binding?.paymentWebView?.cancelPayment()
        }
    }
}
