/*
 * Displays a web page in a fragment, taking the URL and an optional title from arguments. The
 * WebView gets a configuration, an InterceptingWebViewClient, a JavaScript bridge and a
 * PopupBridgeClient before the first page loads. When stored user credentials exist, the load
 * waits for a session, and a failed session pops the fragment. Actions reported by the client also
 * pop the fragment, unless a URL has since been loaded through loadUrl.
 */
package com.welrovel.android.webview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment

import app.ui.FragmentArgumentDefinedDelegate
import app.ui.FragmentArgumentOptionalDelegate
import app.ui.UserCredentialStore

import app.ui.binding.WebViewBinding

import app.webview.InterceptingWebViewClient
import app.webview.InterceptingWebViewClient.WebViewCallback
import app.webview.WebViewJsBridge

import app.network.HttpStatusException

import app.callbacks.AccountRepository

import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl

import com.braintreepayments.api.PopupBridgeClient

import app.ui.ToastUtils.toast

import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView

import webview.config.configure

open class WebViewFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>(),
    WebViewCallback {
    var binding: WebViewBinding? = null
        private set
    /**
     * Starts true and is switched off for good by loadUrl; performAction pops the back stack only
     * while it is still true.
     */
    private var popBackOnAction = true

    private var popupBridge: PopupBridgeClient? = null

    private val title: String? by FragmentArgumentOptionalDelegate<String>(ARG_TITLE)

    val url: String by FragmentArgumentDefinedDelegate<String>(ARG_URL)

    /**
     * Open and lazy so subclasses can supply their own client; it is first created in
     * onViewCreated.
     */
    open val client: InterceptingWebViewClient by lazy {
        InterceptingWebViewClient(this)
    }
    open val webviewConfigureKey = "BaseWebViewConfig"

    override fun finishInjection() {
        // Hides the loader 300 ms later, posted on the WebView; with no binding nothing is
        // scheduled.
        binding?.webView?.postDelayed({ hideLoader() }, 300)
    }

    override fun isInitialShopLoad(initialLoad: Boolean) {
        return super<WebViewCallback>.isInitialShopLoad(initialLoad)
    }

    override fun launchIntent(intent: Intent) {
        activity?.startActivity(intent)
    }

    open fun loadInitialPage() {
        when {
            UserCredentialStore.hasUserCredentials() -> {
                AccountRepository.getSession({
                    client.checkUrl(NNSettingsUrl(this.url, this.url))
                }, { message, exception ->
                    findNavController().popBackStack()
                    when (exception) {
                        is HttpStatusException -> message.toast()
                        else -> offlineAlert()
                    }
                })
            }

            else -> {
                client.checkUrl(NNSettingsUrl(this.url, this.url))
            }
        }
    }

    override fun loadUrl(url: String) {
        popBackOnAction = false
        binding?.webView?.loadUrl(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.activity_webview, container, false)

    override fun onResume() {
        super.onResume()
        // Hands any pending popup result from the bridge back to the page when the fragment
        // resumes.
        popupBridge?.deliverPopupBridgeResult(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WebViewBinding.bind(view)
        // The binding must exist here; the !! throws if its webView is null.
        popupBridge = PopupBridgeClient(
            requireActivity(), binding?.webView!!, getString(R.string.web_bridge)
        )
        title?.also {
            activityInterface?.setTitle(NNSettingsString(it, it))
        }
        binding?.webView?.apply {
            configure(webviewConfigureKey)
            webViewClient = client
            // Page scripts reach WebViewJsBridge under the name AppInterface.
            addJavascriptInterface(WebViewJsBridge(this@WebViewFragment), "AppInterface")
        }
        // Runs last so configuration, client and bridge are all in place before the first load.
        loadInitialPage()
    }

    override fun performAction(action: String) {
        hideLoader()
        super.performAction(action)
        if (popBackOnAction) findNavController().popBackStack()
    }

    override fun updateToolbar(visible: Boolean) {
        super<WebViewCallback>.updateToolbar(visible)
    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_URL = "ARG_URL"
    }
}
