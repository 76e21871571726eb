/*
 * Sends address form data to the API and fetches the form used to create an address, showing the
 * view's loader while each request runs. addAddress JSON-encodes each field value, passes the
 * results to the request with {PREFERRED} set to "false", and on success routes to onSuccess.
 * downloadAddressForm hides the loader and then hands the result to the caller's callbacks. Every
 * view call uses a safe call, so nothing happens on the view while none is attached.
 */
package address

import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.model.safeFriendlyMessage
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FullForm
import app.net.JsonUtils.jsonEncode
import app.ui.ToastUtils.toast
import app.navigation2.ApiRequest
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.apiKey
import ui.listeners.BasePresenter

class AddressPresenter : BasePresenter<AddressView>() {

    /**
     * Add an address to an account
     */
    fun addAddress(formData: Map<String, CustomFormValues>) {
        // The loader stays up until onSuccess or the error listener hides it.
        view?.showLoader(true, false)
        // Keeps each field key and encodes only the value's inner value, giving a key-to-string
        // map for replacements.
        val apiStringData = formData.map { field ->
            field.key to jsonEncode(field.value.value)
        }.toMap()

        ApiRequest(Address::class.java)
                .apiKey("APIAddAddress")
                .replacement("{PREFERRED}", "false")
                .replacements(apiStringData)
                .listener(::onSuccess)
                .errorListener { fault, _ ->
                    fault.safeFriendlyMessage().toast()
                    // Hides the loader after the toast on failure as well, or it would stay on
                    // screen.
                    view?.hideLoader()
                }
                .go()
    }

    /**
     * Downloads the Create Address Form
     */
    fun downloadAddressForm(localLocation: String, success: (FullForm?) -> Unit, failure: () -> Unit) {
        view?.showLoader(true, false)
        ApiRequest.init(FullForm::class.java)
                .apiKey("NewAddressForm")
                .listener { form ->
                    view?.hideLoader()
                    // The form may be null, and it is passed to the caller unchanged.
                    success(form)
                }
                .errorListener { _, _ ->
                    view?.hideLoader()
                    // The fault is discarded, so failure receives no error detail.
                    failure()
                }
                .managed(localLocation, NNSettingsInt("NewAddressFormLastUpdatedDate").toLong())
                .go()
    }

    /**
     * Callback for a successful request
     */
    private fun onSuccess(response: Address) {
        view?.hideLoader()
        // Navigation happens only after a successful add, and the returned Address is not read.
        view?.navigateToList()
    }
}
