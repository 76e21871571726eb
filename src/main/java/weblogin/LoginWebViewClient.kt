package weblogin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl

/**
 * Web view client of the sign-in page. Web pages stay in the web view; any other link (mail,
 * phone, store) is handed to the app that handles it. The sign-in page's own server, when it asks
 * for HTTP authentication, gets the environment credentials; any other server is refused.
 */
class LoginWebViewClient : WebViewClient() {

    /** Returns false for http and https links, which the web view loads itself. */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles the link, so it is dropped.
        }
        return true
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        val username = NNSettingsString("EnvironmentLoginUserName")
        val password = NNSettingsString("EnvironmentLoginPassword")
        if (username.isNotEmpty() && password.isNotEmpty() && host == Uri.parse(NNSettingsUrl("WebSignInURL")).host) {
            handler?.proceed(username, password)
        } else {
            handler?.cancel()
        }
    }
}
