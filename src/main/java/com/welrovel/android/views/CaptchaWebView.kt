/*
 * Hosts a captcha page in a WebView and hands the challenge answer back through a callback.
 * loadCaptcha stores the callback, installs CaptchaClient, configures the view, loads the captcha
 * URL and shows the view. CaptchaClient answers HTTP auth requests and watches each navigation for
 * the callback prefix. When the prefix is hit, it passes the query parameter to the callback, and
 * cancelCaptcha then clears the callback, blanks the page and hides the view.
 */
package com.welrovel.android.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.gone
import app.ui.BooleanUtils.orFalse
import app.ui.show
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import webview.config.configure

class CaptchaWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    /**
     * Starts as a no-op, so a callback URL that arrives before loadCaptcha or after cancelCaptcha
     * calls nothing.
     */
    var captchaChallengeCallback: (String) -> Unit = {}

    fun loadCaptcha(callback: (String) -> Unit) {
        captchaChallengeCallback = callback
        // Must be set before loadUrl so that the first navigation and any auth request go through
        // this client.
        webViewClient = CaptchaClient()
        configure("CaptchaWebViewSettings")
        loadUrl(NNSettingsUrl(CAPTCHA_URL))
        show()
    }

    fun cancelCaptcha() {
        captchaChallengeCallback = {}
        loadUrl("about:blank")
        gone()
    }

    inner class CaptchaClient : WebViewClient() {
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            val username = NNSettingsString(CaptchaWebViewUsername)
            val password = NNSettingsString(CaptchaWebViewPassword)

            // Credentials are offered only when both are set and the captcha page's own server asks.
            // Otherwise the auth request is cancelled.
            if (username.isNotEmpty() && password.isNotEmpty() && host == Uri.parse(NNSettingsUrl(CAPTCHA_URL)).host) {
                handler?.proceed(username, password)
            } else {
                handler?.cancel()
            }
        }

        /**
         * Returns true only for URLs that start with the callback prefix, which keeps the WebView
         * from loading them. A null URL gives false through orFalse. A missing query parameter
         * reaches the callback as an empty string through orEmpty.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = url?.startsWith(NNSettingsString(CAPTCHA_CALLBACK_PATH)).orFalse().also {
            if (it) {
                val uri = Uri.parse(url)
                captchaChallengeCallback(uri.getQueryParameter(NNSettingsString(CAPTCHA_GET_PARAM)).orEmpty())
                // This runs after the callback, and it replaces the callback, so a second matching
                // redirect cannot deliver the answer twice.
                cancelCaptcha()
            }
        }
    }
}

private const val CAPTCHA_URL = "CaptchaWebViewURL"

private const val CAPTCHA_CALLBACK_PATH = "CaptchaWebViewCallback"

private const val CAPTCHA_GET_PARAM = "CaptchaChallengeGetParam"

private const val CaptchaWebViewPassword = "EnvironmentLoginPassword"

private const val CaptchaWebViewUsername = "EnvironmentLoginUserName"
