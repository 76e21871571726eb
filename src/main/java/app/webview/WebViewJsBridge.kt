/*
 * Exposes finishInjection to page JavaScript and passes it to the callback.
 */
package app.webview

import android.webkit.JavascriptInterface

class WebViewJsBridge(
    private val callback: InterceptingWebViewClient.WebViewCallback
) {
    @JavascriptInterface
    fun finishInjection() = callback.finishInjection()
}
