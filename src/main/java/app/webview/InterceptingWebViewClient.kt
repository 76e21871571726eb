/*
 * Routes every link the WebView tries to open. Mailto links become a chooser for a send intent,
 * tel links a dial intent, file links are rewritten and reloaded, action URLs go to performAction,
 * and anything else goes through checkUrl to the web proxy. After a page finishes, a per-host
 * script from settings is injected, ending with a finishInjection call, unless a proxy check is
 * pending. HTTP auth challenges are answered with credentials from settings. Every outward effect
 * goes through the optional WebViewCallback.
 */
package app.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.address.ResponseCallback
import app.navigation2.ActionDispatcher
import app.tracking.TrackingManager
import app.ui.isAction
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import com.welrovel.android.webview.model.ProxyResponse
import network.requests.GenericRequest

/** Sets up custom web view interceptions and loads pages. */
open class InterceptingWebViewClient(
    internal val callback: WebViewCallback?
) : WebViewClient() {
    /**
     * This is the host side the client drives. updateToolbar and isInitialShopLoad default to
     * doing nothing, so hosts may ignore them.
     */
    interface WebViewCallback {
        fun launchIntent(intent: Intent)
        fun loadUrl(url: String)
        fun showLoader(force: Boolean, dismissOnClick: Boolean)
        fun hideLoader()
        fun finishInjection()
        fun performAction(data: String)
        fun updateToolbar(
            showBackArrow: Boolean
        ) = Unit
        fun isInitialShopLoad(isInitial: Boolean) = Unit
    }

    /**
     * Set by checkUrl while the web proxy is asked, and cleared when its answer or its error comes
     * (ResponseCallback kind 9, ActionDispatcher). While set, onPageFinished skips script injection
     * and loader handling.
     */
    var cancelledLoad = false
        internal set

    /**
     * Asks the web proxy about url. Its answer loads url (or the page or action it names) in the
     * view, and an error loads url as no answer does.
     */
    fun checkUrl(url: String) {
        // A forced loader that can't be dismissed covers the proxy round trip.
        callback?.showLoader(true, false)

        val request = GenericRequest.init(ProxyResponse::class.java)
            .apiKey("WebProxyRequest")
            .replacement("{URL}", url)
            .listener(ResponseCallback(9, this, url))
            .errorListener(ActionDispatcher(5, this, url))
        request.go()

        cancelledLoad = true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (MailTo.isMailTo(url)) {
            callback?.let {
                val mailTo = MailTo.parse(url)

                val intent = Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                    .putExtra(Intent.EXTRA_TEXT, mailTo.body)
                    .putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                    .putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
                    .setType("message/rfc822")
                // The chooser title comes from the SendMailText setting.
                val chooser = Intent.createChooser(
                    intent,
                    NNSettingsString("SendMailText")
                )

                it.launchIntent(chooser)
            }
        } else if (url.startsWith("tel:")) {
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse(url)
            )
            callback?.launchIntent(intent)
        } else if (url.startsWith("file://")) {
            callback?.loadUrl(url.replace("file://", NNSettingsString("RelativeUrlPathReplacement")))
        } else if (url.isAction()) {
            callback?.performAction(url)
        } else {
            checkUrl(url)
        }

        // Returning true in every branch keeps the WebView from loading any link itself, so
        // loading happens only through the callback or the proxy answer.
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (!cancelledLoad) {
            val host = Uri.parse(url).authority.orEmpty().removePrefix("www.")
            if (host.isNotEmpty()) {
                // try to inject some javascript
                val injectScript = NNSettingsString("WebViewJS_" + host)
                if (injectScript.isNotEmpty()) {
                    // The loader is left showing in this branch, and the trailing
                    // AppInterface.finishInjection() call signals that injection has ended.
                    val js = "javascript:$injectScript;AppInterface.finishInjection();"
                    callback?.loadUrl(js)
                } else {
                    callback?.hideLoader()
                }
            } else {
                callback?.hideLoader()
            }
        }

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A null url is tracked as an empty string.
        TrackingManager.trackWebUrl("ICWebClient", url ?: "")
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // Credentials come from settings, and if either one is empty the challenge is cancelled
        // instead of answered.
        val username = NNSettingsString("EnvironmentLoginUserName")
        val password = NNSettingsString("EnvironmentLoginPassword")

        if (username.isNotEmpty() && password.isNotEmpty()) {
            handler?.proceed(username, password)
        } else {
            handler?.cancel()
        }
    }

    companion object {
        const val defaultFlags = 0
    }
}
