/*
 * Hosts the shop inside a WebView. In onViewCreated the fragment binds the layout and creates a
 * popup bridge client on the WebView. It then configures the WebView with the shop client and a
 * JavaScript bridge named AppInterface, and fetches a session before asking the client to check
 * the shop URL. The client calls back through loadUrl, finishInjection, isInitialShopLoad and
 * launchIntent. Back presses step through WebView history first.
 */
package com.welrovel.android.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.AccountRepository
import app.network.HttpStatusException
import app.ui.binding.WebViewBinding
import app.webview.InterceptingWebViewClient
import app.webview.ShopWebViewClient
import app.webview.WebViewJsBridge
import bundling.SettingsStrings.NNSettingsUrl
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import app.ui.gone
import app.ui.BooleanUtils.orFalse
import app.ui.BooleanUtils.then
import app.ui.ToastUtils.toast
import com.braintreepayments.api.PopupBridgeClient
import ui.listeners.BackPressListener
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import webview.config.configure

class ShopFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>(),
  InterceptingWebViewClient.WebViewCallback, BackPressListener {
  private var popupBridge: PopupBridgeClient? = null
  /**
   * Binding is set in onViewCreated and cleared in onDestroyView, so binding-based calls do
   * nothing outside that window.
   */
  private var binding: WebViewBinding? = null
  /**
   * The client is created once per fragment on first use and is reused when the view is recreated.
   */
  private val client by lazy { ShopWebViewClient(this) }

  override fun loadUrl(url: String) {
    binding?.webView?.loadUrl(url)
  }

  override fun finishInjection() {
    // The loader hides 300 ms later. Nothing is scheduled if the binding is already gone.
    binding?.webView?.postDelayed({
      hideLoader()
    }, 300)
  }

  override fun isInitialShopLoad(bool: Boolean) {
    client.setInitialShopLoad(bool)
  }

  override fun launchIntent(intent: Intent) {
    activity?.startActivity(intent)
  }

  override fun onBackPressed(): Boolean {
    // orFalse treats a missing WebView as having no history, so the method returns false.
    return if (binding?.webView?.canGoBack().orFalse()) {
      binding?.webView?.goBack()
      true
    } else {
      false
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_shop, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    baseActivity?.navigationUpEnabled = true
    hideLoader()
    binding = null
    // Resets the flag so the next view is treated as the initial shop load.
    isInitialShopLoad(true)
  }

  override fun onResume() {
    super.onResume()
    popupBridge?.deliverPopupBridgeResult(requireActivity())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    WebViewBinding.bind(view).also {
      // The bridge is built on the freshly bound WebView before the binding field is assigned.
      popupBridge = PopupBridgeClient(requireActivity(), it.webView, getString(R.string.shop_bridge))
      binding = it
    }
    binding?.webView?.let {
      it.configure("BaseWebViewConfig")
      it.webViewClient = client
      it.addJavascriptInterface(WebViewJsBridge(this), "AppInterface")
    }
    // If the session succeeds, the client checks the shop address. An HttpStatusException shows
    // its message and goes home. Any other error shows the offline alert.
    AccountRepository.getSession({
      client.checkUrl(NNSettingsUrl("ShopWebAddress"))
    }, { message, error ->
      when (error) {
        is HttpStatusException -> {
          toast(message)
          performAction("GOTO_HOME")
        }
        else -> offlineAlert()
      }
    })
    // Starts with up navigation disabled and the invisible arrow drawable.
    updateToolbar(false)
  }

  override fun updateToolbar(showForwardArrow: Boolean) {
    baseActivity?.baseBinding?.toolbarBinding?.avatar?.gone()
    baseActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    baseActivity?.navigationUpEnabled = showForwardArrow
    baseActivity?.supportActionBar?.setHomeAsUpIndicator(
      then(showForwardArrow) { R.drawable.icn_arrow_back } ?: R.drawable.icn_arrow_back_invisible
    )
  }
}
