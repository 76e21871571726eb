package orders

import android.webkit.WebView
import app.webview.InterceptingWebViewClient
import bundling.SettingsStrings.NNSettingsUrl

class OrderWebViewClient(callback: InterceptingWebViewClient.WebViewCallback) : InterceptingWebViewClient(callback) {
    // Only the order details URL containing "javascript" is loaded by the WebView itself
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true stops the WebView from loading every other URL, including the details URL
        // without "javascript".
        return NNSettingsUrl("OrderDetailsURL") != url || !url.contains("javascript")
    }

    companion object
}
