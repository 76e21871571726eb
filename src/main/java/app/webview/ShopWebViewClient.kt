/*
 * Shop-screen variant of the intercepting client: it signs out when the page loads the configured
 * logout URL, injects per-host WebViewShopJS_ scripts, and keeps the toolbar back arrow in step
 * with history. Unlike the base, it hides the loader after every finished page, even while a proxy
 * check is pending. It shows the loader on page start only while initialLoad is true.
 */
package app.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import bundling.SettingsStrings.NNSettingsString

/**
 * A WebView Client for the Shop app screen
 */
class ShopWebViewClient(
    private val callback2: InterceptingWebViewClient.WebViewCallback?
) : InterceptingWebViewClient(callback2) {
    private var initialLoad = true

    override fun onLoadResource(view: WebView?, url: String?) {
        if (url == NNSettingsString("LogoutCustomerURL")) {
            // Shop is trying to log you out, so sign out
            callback2?.performAction("SIGN_OUT")
        } else {
            super.onLoadResource(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (!cancelledLoad) {
            val uri = Uri.parse(url)
            val host = uri.authority.orEmpty().removePrefix("www.")
            if (host.isNotEmpty()) {
                // try to inject some javascript
                val injectScript = NNSettingsString("WebViewShopJS_" + host)
                if (injectScript.isNotEmpty()) {
                    val js = "javascript:$injectScript;AppInterface.finishInjection();"
                    callback2?.loadUrl(js)
                }
            }
        }

        callback2?.hideLoader()
        // This is reported after every page finish, not only the first, while initialLoad changes
        // only through setInitialShopLoad.
        callback2?.isInitialShopLoad(false)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val canGoBack = view?.canGoBack() ?: false
        callback2?.updateToolbar(showBackArrow = canGoBack)

        if (initialLoad) {
            callback2?.showLoader(true, false)
        }

        super.onPageStarted(view, url, favicon)
    }

    fun setInitialShopLoad(initialShopLoad: Boolean) {
        initialLoad = initialShopLoad
    }
}
