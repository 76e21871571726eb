package forgotpassword

import app.navigation2.ApiRequest
import com.welrovel.android.base.model.safeFriendlyMessage
import com.cyrolor.framework.nnforms.form.model.FullForm
import network.requests.GenericRequest
import settings.NNSettingsInt
import settings.apiKey
import ui.listeners.BasePresenter
import utils.toast

class ForgotPasswordPresenter : BasePresenter<ForgotPasswordView>() {



    /**
     * Both callbacks run after the loader is hidden, so callers need not hide it.
     */
    fun downloadForm(localLocation: String, success: (FullForm) -> Unit, failure: () -> Unit) {
        getView()?.showLoader(true, true)
        GenericRequest.init(FullForm::class.java)
            .apiKey("ForgotPasswordForm")
            .listener { fullForm ->
                getView()?.hideLoader()
                success(fullForm)
            }
            .errorListener { _, _ ->
                getView()?.hideLoader()
                failure()
            }
            .managed(localLocation, NNSettingsInt("ForgotPasswordFormLastUpdatedDate"))
            .go()
    }


    /**
     * subs fills the placeholders in the request. On failure the loader is hidden and the fault's
     * message is toasted. On success only forgotPasswordComplete is called.
     */
    fun forgotPasswordRequest(subs:Map<String,String>) {

        getView()?.showLoader(true, true)
        ApiRequest(Unit::class.java)
            .apiKey("APIForgotPassword")
            .replacements(subs)
            .listener {
                getView()?.forgotPasswordComplete()
            }
            .errorListener { fault, _ ->
                getView()?.hideLoader()
                toast(fault.safeFriendlyMessage())
            }
            .go()

    }

}
