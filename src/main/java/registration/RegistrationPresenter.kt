/*
 * Registers a guest account from form values and a captcha token, driving the view's loader and
 * result callbacks. On success the customer is saved. When the ShouldAddAddressAfterRegistration
 * setting is on, an address request reuses the same encoded values, and the view is told of
 * success whether that request succeeds or fails. A failed registration hides the loader, reports
 * the error and shows the fault's message.
 */
package registration

import app.callbacks.AccountRepository
import app.callbacks.UnitCallback
import app.navigation2.ApiRequest
import bundling.SettingsStrings.apiKey
import app.ui.UserCredentialStore
import bundling.SettingsStrings
import com.welrovel.android.account.model.Customer
import com.welrovel.android.base.model.Fault
import com.welrovel.android.base.model.safeFriendlyMessage
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import app.net.JsonUtils
import app.ui.ToastUtils
import ui.listeners.BasePresenter

class RegistrationPresenter : BasePresenter<RegistrationView>() {
    fun register(formData: Map<String, CustomFormValues>, captchaToken: String) {
        view?.showLoader(true, true)
        val success: () -> Unit = {
            view?.registered()
            view?.hideLoader()
        }
        // Each form value is JSON-encoded by JsonUtils so it can serve as a request replacement
        // under its field key.
        val keyToValue = formData.map { it.key to JsonUtils.jsonEncode(it.value.value) }.toMap()
        AccountRepository.getGuestToken(
            keyToValue, captchaToken, { newCustomer: Customer ->
                UserCredentialStore.saveUserDetails(newCustomer)
                if(SettingsStrings.NNSettingsBool("ShouldAddAddressAfterRegistration")) {
                    ApiRequest<Unit>(Unit::class.java)
                            .apiKey("APIAddAddress")
                            .replacements(keyToValue)
                            .replacement("{PREFERRED}", "true")
                            .listener(UnitCallback(success, 1))
                            .errorListener { _: Fault?, _: Throwable -> success() }
                            .go()
                } else {
                    success()
                }
            },
            { fault: Fault?, _: Throwable ->
                view?.hideLoader()
                view?.registrationError()
                ToastUtils.toast(fault.safeFriendlyMessage())
            })
    }
}
