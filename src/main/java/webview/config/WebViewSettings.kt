/*
 * Applies a WebViewConfig, looked up under settingsKey, to this WebView's settings, and changes
 * nothing if no config is found.
 */
package webview.config

import android.webkit.WebView
import app.settings.SettingsValues
import com.cyrolor.framework.nnviews.extensions.model.WebViewConfig

fun WebView.configure(settingsKey: String) {
    val config = SettingsValues.`object`(settingsKey, WebViewConfig::class.java)
    if (config != null) {
        // Each null config field keeps the WebView's current value, so only the fields that are
        // set override it.
        settings.useWideViewPort = config.useWideViewPort ?: settings.useWideViewPort
        settings.loadWithOverviewMode = config.overviewMode ?: settings.loadWithOverviewMode
        settings.builtInZoomControls = config.allowZoom ?: settings.builtInZoomControls
        settings.displayZoomControls = config.showZoomControls ?: settings.displayZoomControls
        settings.javaScriptEnabled = config.allowJavaScript ?: settings.javaScriptEnabled
        settings.domStorageEnabled = config.useDomStorage ?: settings.domStorageEnabled
        settings.userAgentString = config.userAgent ?: settings.userAgentString
        settings.javaScriptCanOpenWindowsAutomatically =
            config.allowJavaScriptOpenWindows ?: settings.javaScriptCanOpenWindowsAutomatically
        config.initialScale?.let { setInitialScale(it.toInt()) }
        config.mixedContentMode?.let {
            // The value is cut to an Int before the range check, and anything outside 0 to 2
            // leaves the current mode untouched.
            if (it.toInt() in 0..2) settings.mixedContentMode = it.toInt()
        }
    }
}
