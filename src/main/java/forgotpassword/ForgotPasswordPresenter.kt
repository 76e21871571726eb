/*
 * Drives the forgot-password screen. It fetches the form definition and submits the reset request
 * through ApiRequest, showing the view's loader during each call.
 */
package forgotpassword

import app.navigation2.ApiRequest
import com.welrovel.android.base.model.safeFriendlyMessage
import com.cyrolor.framework.nnforms.form.model.FullForm
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.apiKey
import ui.listeners.BasePresenter
import app.ui.ToastUtils.toast

class ForgotPasswordPresenter : BasePresenter<ForgotPasswordView>() {



    /**
     * Hides the loader before calling success or failure. Both callbacks still run when view is
     * null.
     */
    fun downloadForm(localLocation: String, success: (FullForm) -> Unit, failure: () -> Unit) {
        view?.showLoader(true, true)
        ApiRequest.init(FullForm::class.java)
            .apiKey("ForgotPasswordForm")
            .listener { fullForm ->
                view?.hideLoader()
                success(fullForm)
            }
            .errorListener { _, _ ->
                view?.hideLoader()
                failure()
            }
            .managed(localLocation, NNSettingsInt("ForgotPasswordFormLastUpdatedDate").toLong())
            .go()
    }


    fun forgotPasswordRequest(subs:Map<String,String>) {

        // Only the error path hides the loader here. On success the view is told only through
        // forgotPasswordComplete, and on failure the fault's friendly message is shown as a toast.
        view?.showLoader(true, true)
        ApiRequest(Unit::class.java)
            .apiKey("APIForgotPassword")
            .replacements(subs)
            .listener {
                view?.forgotPasswordComplete()
            }
            .errorListener { fault, _ ->
                view?.hideLoader()
                toast(fault.safeFriendlyMessage())
            }
            .go()

    }

}
