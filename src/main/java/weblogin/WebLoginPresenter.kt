package weblogin

import app.callbacks.AccountRepository
import app.navigation2.NNApi
import app.net.JsonUtils
import app.ui.UserCredentialStore
import com.welrovel.android.account.model.Token
import com.welrovel.android.base.model.Fault
import ui.listeners.BasePresenter

/**
 * Finishes a sign-in made on the web sign-in page. The page hands over the customer's tokens as
 * JSON; they become the web view cookies, then the customer is fetched and stored, as after a
 * native login.
 */
class WebLoginPresenter : BasePresenter<WebLoginView>() {

    /**
     * [result] is the JSON the page passed to `appInterface.success`. A result that is not a
     * token, or a customer that can't be fetched, shows the error and the sign-in page again, and
     * leaves the app signed out.
     */
    fun loginSuccess(result: String) {
        view?.showLoader(true, false)
        val token = JsonUtils.`object`(result, Token::class.java)
        if (token == null) {
            loginFailed(null)
            return
        }
        // As after a native login, the access token authorises the calls that follow.
        NNApi.instance.setAccessToken(token.accessToken)
        AccountRepository.setCookiesForWebView(token)
        AccountRepository.getCustomer(
            token.customerId,
            { customer ->
                UserCredentialStore.saveUserDetails(customer)
                view?.successfulLoginNavigate()
            },
            { fault, _ -> loginFailed(fault) }
        )
    }

    private fun loginFailed(fault: Fault?) {
        // As sign-out does: the session the page began ends, and the token, cookies and user go.
        AccountRepository.logout({ UserCredentialStore.clear() }, { _, _ -> UserCredentialStore.clear() })
        view?.hideLoader()
        view?.showErrorDialog(fault)
        view?.reloadLogin()
    }
}
