/*
 * Signs the user in through a web page shown in a WebView that serves as this fragment's whole
 * view. The page reports a result by calling success on the object exposed as appInterface. That
 * call is moved to the UI thread and handed to the presenter. The presenter answers through the
 * WebLoginView methods: it can reload the sign-in page, show an error dialog, or navigate home
 * after a successful login. The WebView is built lazily on first use and destroyed in onDestroy.
 */
package com.welrovel.android.login.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.base.model.Fault
import com.welrovel.android.base.model.safeFriendlyMessage
import ui.listeners.BackPressListener
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import app.ui.MessageDialog
import weblogin.LoginWebViewClient
import weblogin.WebLoginPresenter
import weblogin.WebLoginView
import webview.config.configure

class WebLoginFragment :
    BaseFragment<WebLoginView, WebLoginPresenter>(),
    WebLoginView,
    BackPressListener {

    private val presenter by lazy { WebLoginPresenter() }

    /**
     * Being lazy, the view is built once per fragment instance. The same WebView is returned on
     * every onCreateView call, and the sign-in URL loads only on first creation.
     */
    private val webViewDelegate: WebView by lazy {
        WebView(requireContext()).apply {
            configure("LoginWebViewSettings")
            webViewClient = LoginWebViewClient()
            // JavaScript in the loaded page reaches JsBridge through the name appInterface.
            addJavascriptInterface(JsBridge(), "appInterface")
            loadUrl(NNSettingsUrl("WebSignInURL"))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = webViewDelegate

    /**
     * Destroying the view before super.onDestroy releases the WebView while the fragment is still
     * valid.
     */
    override fun onDestroy() {
        webViewDelegate.destroy()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun reloadLogin() {
        webViewDelegate.loadUrl(NNSettingsUrl("WebSignInURL"))
    }

    override fun showErrorDialog(fault: Fault?) {

        // A null fault or a missing statusCode makes this comparison false, which falls through to
        // the generic dialog.
        if (fault?.arguments?.get("statusCode") == NNSettingsString("AccountSuspendedStatusCode")) {
            MessageDialog(
                context = requireContext(),
                header = NNSettingsString("AccountSuspendedDialogErrorMessage"),
                bigHeader = NNSettingsString("AccountSuspendedDialogTitle"),
                buttonText = NNSettingsString("AccountSuspendedDialogButtonText"),
                bigHeaderAppearance = R.style.nicTitle400_AccountSuspended,
                buttonAction = {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(NNSettingsString("AccountSuspendedDialogButtonActionURL"))
                        )
                    )
                },
                headerAppearance = R.style.nicBody600,
            ).show()
        } else {
            // safeFriendlyMessage is called on a nullable receiver, so this branch also covers a
            // null fault.
            MessageDialog(requireContext(), header = fault.safeFriendlyMessage()).show()
        }
    }

    override fun successfulLoginNavigate() {

        // The inclusive pop removes web_login from the back stack before the GOTO_HOME action
        // runs.
        findNavController().popBackStack(R.id.web_login, true)

        performAction("GOTO_HOME")
        hideLoader()
    }

    /**
     * Always returning true reports every back press as handled by this screen.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    inner class JsBridge {
        @Suppress("unused")
        @JavascriptInterface
        fun success(result: String) {
            // JavascriptInterface methods are called off the UI thread. Posting here keeps the
            // presenter and view updates on the main thread, and the call is dropped if the
            // fragment has no activity.
            activity?.runOnUiThread {
                presenter.loginSuccess(result)
            }
        }
    }
}
