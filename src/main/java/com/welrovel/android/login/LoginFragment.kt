package com.welrovel.android.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.navigation2.ActionRegistry
import app.ui.ContextDrawableHelper.jsonFileDir
import bundling.SettingsStrings.NNSettingsString
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import login.LoginPresenter
import login.LoginView

/**
 * Native sign-in screen (nav destination `login`, used when `UseNativeLogin` is on): the sign-in
 * form, a submit button, and links to the forgotten-password and registration screens.
 */
class LoginFragment : BaseFragment<LoginView, LoginPresenter>(), LoginView {

    private val presenter by lazy { LoginPresenter() }

    private fun form() = childFragmentManager.findFragmentByTag(LOGIN_FORM_TAG) as? LoginFormFragment

    private fun showForm(fullForm: FullForm) {
        // Allowing state loss keeps a form that arrives after the state is saved from throwing.
        childFragmentManager.beginTransaction()
            .replace(R.id.login_form_container, LoginFormFragment.createInstance(fullForm), LOGIN_FORM_TAG)
            .commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A form kept by the child fragment manager is not downloaded again.
        if (form() == null) {
            presenter.downloadForm(jsonFileDir(view.context, "loginForm.json"), ::showForm)
        }

        view.findViewById<TextView>(R.id.login_submit_button).apply {
            text = NNSettingsString("LoginSubmitButtonTitle")
            // Nothing is sent before the form has loaded or while its checks fail.
            setOnClickListener {
                form()?.credentials()?.let { (email, password) -> presenter.login(email, password) }
            }
        }

        view.findViewById<TextView>(R.id.login_forgot_password).apply {
            text = NNSettingsString("LoginForgotPasswordTitle")
            // The email typed so far goes along, so the reset form starts with it.
            setOnClickListener {
                performAction(ActionRegistry.buildAction("GOTO_FORGOT_PASSWORD", form()?.email().orEmpty()))
            }
        }

        view.findViewById<TextView>(R.id.login_register).apply {
            text = NNSettingsString("LoginRegisterTitle")
            setOnClickListener { performAction("GOTO_REGISTER") }
        }
    }

    override fun loginComplete() {
        // Inclusive pop removes the login destination before going home.
        findNavController().popBackStack(R.id.login, true)
        performAction("GOTO_HOME")
    }

    companion object {
        private const val LOGIN_FORM_TAG = "LOGIN_FORM_TAG"

        /**
         * An intent that opens the sign-in screen. With [clearBackstack] the screens open before
         * are closed, so the app starts over from sign-in.
         */
        fun createInstance(context: Context, clearBackstack: Boolean): Intent =
            Intent(context, BaseActivity::class.java)
                .putExtra("ACTION", ActionRegistry.buildAction("GOTO_LOGIN"))
                .apply {
                    if (clearBackstack) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
    }
}
