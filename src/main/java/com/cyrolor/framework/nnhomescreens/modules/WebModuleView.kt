/*
 * Shows a WebView that loads the module's data URL. There is no separate fetch: retrieveData binds
 * directly and then shows or hides the module. The WebViewClient hides the module on load errors
 * and takes over every navigation. URLs starting with NN4M go to performAction, mailto links open
 * a chooser for an ACTION_SEND email and tel: links open the dialer. Navigation is always blocked
 * inside the WebView.
 */
package com.cyrolor.framework.nnhomescreens.modules

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welrovel.android.R
import app.core.BaseApplication
import app.settings.SettingsValues

@SuppressLint("ViewConstructor")
open class WebModuleView(context: Context, dataBaseUrl: String, actionCallback: (action: String?) -> Unit) : BaseModule<Unit>(context, dataBaseUrl, actionCallback) {

    /**
     * Lazy lookup defers findViewById until first use, which comes after inflateLayout in init.
     */
    private val webView by lazy { findViewById<WebView>(R.id.module_webview) }

    init {
        inflateLayout(R.layout.module_webview)
        webView.webViewClient = ModuleWebViewClient()
    }

    /**
     * Unlike handleBindResult, this calls showModule or hideModule on every call, even when the
     * state is unchanged, and never sets module.isValid to true.
     */
    override fun retrieveData() {
        if (bindData(Unit)) {
            showModule()
        } else {
            hideModule()
        }
    }

    override fun bindData(moduleData: Unit) : Boolean {
        if (getDataUrl().isEmpty()) {
            return false
        }

        webView.loadUrl(getDataUrl())
        return true
    }

    inner class ModuleWebViewClient : WebViewClient() {
        /**
         * The request-based callback reports failures of any resource the page loads, not just the
         * main page, so any such failure hides the module.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            hideModule()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            val url = request.url.toString()

            // The prefix check ignores case, and the whole URL is passed as the action.
            if (url.startsWith("NN4M", true)) {
                performAction(url)
                return true
            }

            if (MailTo.isMailTo(url)) {
                // This is the application context, not an activity, so the chooser needs
                // FLAG_ACTIVITY_NEW_TASK to start. The CC extra is null when the link has no cc.
                val context = BaseApplication.context
                val mailTo = MailTo.parse(url)
                val emailIntent = Intent(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                        .putExtra(Intent.EXTRA_TEXT, mailTo.body)
                        .putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                        .putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
                        .setType("message/rfc822")

                context.startActivity(Intent.createChooser(emailIntent, SettingsValues.string("SendMailText", "Send email..."))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return true
            }

            if (url.startsWith("tel:")) {
                BaseApplication.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            // Returning true for every URL stops the WebView from navigating, so links that match
            // none of the cases above do nothing.
            return true
        }
    }

}
