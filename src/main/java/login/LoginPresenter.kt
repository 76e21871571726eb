package login

import app.callbacks.AccountRepository
import app.callbacks.MultiCallback
import app.ui.ToastUtils.toast
import app.ui.UserCredentialStore
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.apiKey
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.welrovel.android.base.model.safeFriendlyMessage
import network.requests.GenericRequest
import ui.listeners.BasePresenter

/**
 * Native sign-in: the form comes from the server like the app's other forms, and the email and
 * password typed into it go to [AccountRepository.login].
 */
class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * Downloads the sign-in form, kept in [localLocation] until `LoginFormLastUpdatedDate`
     * changes. If it can't be had, the error listener hides the loader and leaves the screen.
     */
    fun downloadForm(localLocation: String, success: (FullForm) -> Unit) {
        view?.showLoader(true, true)
        GenericRequest.init(FullForm::class.java)
            .apiKey("LoginForm")
            .listener { form ->
                view?.hideLoader()
                success(form)
            }
            .errorListener(MultiCallback(this, 3))
            .managed(localLocation, NNSettingsInt("LoginFormLastUpdatedDate").toLong())
            .go()
    }

    /**
     * Signs in; on success the customer's details are stored and the view leaves the screen, on
     * failure the reason is toasted and the form stays for another try.
     */
    fun login(email: String, password: String) {
        view?.showLoader(true, false)
        AccountRepository.login(
            email,
            password,
            { customer ->
                UserCredentialStore.saveUserDetails(customer)
                view?.hideLoader()
                view?.loginComplete()
            },
            { fault, _ ->
                view?.hideLoader()
                toast(fault.safeFriendlyMessage())
            }
        )
    }
}
