/*
 * Hosts a payment top-up page in a WebView and turns its navigations into calls on a
 * PayPalCallback. showPaymentForm stores the amount and callback, installs PaymentWebClient, and
 * requests a session through PaymentUrlLoader and PaymentErrorHandler. The client hides the
 * spinner as pages finish or fail. It toggles back navigation from URL substrings that are read as
 * JSON arrays from settings, and it routes cancel, PayPal and result-callback URLs. cancelPayment
 * clears the callback first, so later client events on this view reach no callback.
 */
package com.welrovel.android.views

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.callbacks.AccountRepository

import views.PaymentErrorHandler
import views.PaymentUrlLoader

import app.webview.PayPalCallback

import app.net.JsonUtils

import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl

import app.ui.gone
import app.ui.BooleanUtils.orFalse

import webview.config.configure

class PaymentWebView(
    context: Context, attrs: AttributeSet?
) : WebView(context, attrs) {
    /**
     * Set by showPaymentForm and cleared by cancelPayment; the client reaches it only through ?.,
     * so events after cancelling are dropped.
     */
    var paymentCallback: PayPalCallback? = null
    /**
     * sessionRequested and pendingMessage are written only when a result callback carries a code
     * from the no-data setting, just before the session is requested again; nothing in this class
     * reads them.
     */
    var sessionRequested = false
    var pendingMessage: String = ""
    var topUpAmount: String = ""
    /**
     * The callback is nulled before the cancel URL loads, so the page events from that load notify
     * nobody; the view is then hidden with gone().
     */
    fun cancelPayment() {
        paymentCallback = null
        loadUrl(NNSettingsUrl("PaymentTopUpCancelPaymentURL"))
        gone()
    }

    fun showPaymentForm(paymentInterface: PayPalCallback, topUpAmount: String) {
        // Amount and callback are stored before the client is installed and the session requested,
        // because PaymentWebClient reads both from this view on page events.
        this.topUpAmount = topUpAmount
        this.paymentCallback = paymentInterface
        webViewClient = PaymentWebClient(this)
        configure("PaymentWebViewSettings")
        AccountRepository.getSession(
            PaymentUrlLoader(this), PaymentErrorHandler(this)
        )
    }

    class PaymentWebClient(private val webView: PaymentWebView) : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webView.paymentCallback?.hideSpinner()
            // Exact string equality against the PaymentWebViewURL setting built with {AMOUNT}
            // mapped to topUpAmount, so a finished URL with any extra query skips setTopUpData;
            // the spinner above is hidden for every page.
            if (url == NNSettingsUrl(
                    "PaymentWebViewURL",
                    mapOf("{AMOUNT}" to webView.topUpAmount)
                )
            ) {
                webView.paymentCallback?.setTopUpData()
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Also fires for failed subresources, so one failing image hides the spinner as well.
            webView.paymentCallback?.hideSpinner()
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            val userName = NNSettingsString("EnvironmentLoginUserName")
            val password = NNSettingsString("EnvironmentLoginPassword")
            // Proceeds with the configured login only when both values are non-empty; otherwise
            // the challenge is cancelled.
            if (userName.isNotEmpty() && password.isNotEmpty()) handler?.proceed(userName, password) else handler?.cancel()
        }

        override fun shouldInterceptRequest(
            view: WebView?, request: WebResourceRequest?
        ): WebResourceResponse? {
            val stringCollectionType = JsonUtils.jackson.typeFactory.constructCollectionType(
                MutableList::class.java, String::class.java
            )

            var hideBackUrls = emptyList<String>()
            try {
                // WebView calls this off the main thread for every request, so the JSON array of
                // URL substrings is parsed each time; if parsing fails, the list stays empty and
                // no request disables back navigation.
                hideBackUrls =
                    JsonUtils.jackson
                        .readValue(
                            NNSettingsString(
                                "PaymentHideBackURLContainsArray"
                            ), stringCollectionType
                        ) as List<String>
            } catch (e: Exception) {
            }

            val hideUrl = hideBackUrls.find {
                request?.url?.toString()?.contains(it).orFalse()
            }

            // Back navigation is toggled on the main thread
            hideUrl?.also {
                Handler(Looper.getMainLooper()).post {
                    webView.paymentCallback?.toggleBackNavigationEnabled(false)
                }
            }

            // Always returns the default response, so this override only observes requests.
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val parsedUri = Uri.parse(url)
            // toBoolean gives true only for "true" in any letter case; a missing or other value
            // gives false.
            val success = parsedUri.getQueryParameter("success")?.toBoolean().orFalse()
            val code = parsedUri.getQueryParameter("code").orEmpty()
            val message = parsedUri.getQueryParameter("message").orEmpty()
            val stringCollectionType =
                JsonUtils.jackson.typeFactory.constructCollectionType(
                    MutableList::class.java, String::class.java
                )
            var showBackUrls = emptyList<String>()
            try {
                showBackUrls =
                    JsonUtils.jackson
                        .readValue(
                            NNSettingsString(
                                "PaymentShowBackURLContainsArray"
                            ), stringCollectionType
                        ) as List<String>
            } catch (e: Exception) {
            }
            val showUrl = showBackUrls.find { url?.contains(it).orFalse() }
            when {
                showUrl != null -> {
                    webView.paymentCallback?.toggleBackNavigationEnabled(true)
                }

                url?.contains(
                    NNSettingsString("PaymentTopUpCheckCancel")
                ).orFalse() -> {
                    webView.paymentCallback?.cancelPayPal()
                }

                url?.contains(
                    NNSettingsString("PaymentTopUpCheckPaypal")
                ).orFalse() -> {
                    webView.paymentCallback?.navigateToPayPal()
                }

                // Only this result-callback branch returns true and keeps the WebView from loading
                // the URL; the other branches notify and then let it load.
                url?.startsWith(
                    NNSettingsString("PaymentWebViewCallback")
                ).orFalse() -> {
                    // Substring check on the setting string; a callback without a code parameter
                    // gives an empty code, which every string contains, so it also takes this
                    // session-retry path.
                    if (NNSettingsString(
                            "PaymentErrorCodeNoDataSet"
                        ).contains(code)
                    ) {
                        webView.pendingMessage = message
                        webView.sessionRequested = true
                        AccountRepository.getSession(
                            PaymentUrlLoader(
                                webView
                            ), PaymentErrorHandler(webView)
                        )
                    } else {
                        // The code is looked up in the JSON error list, which is empty if it is
                        // unparsable. A listed code reports failure with the message; otherwise
                        // success=true reports success with the code, and neither case sends no
                        // result. The callback is notified before cancelPayment clears it.
                        val stringCollectionType1 =
                            JsonUtils.jackson.typeFactory.constructCollectionType(
                                MutableList::class.java, String::class.java
                            )
                        val prepaidErrors =
                            try {
                                JsonUtils.jackson.readValue(
                                    NNSettingsString("PaymentErrorCodeList"),
                                    stringCollectionType1
                                ) as List<String>
                            } catch (e: Exception) {
                                listOf()
                            }
                        when {
                            prepaidErrors.contains(code) -> webView.paymentCallback?.paymentFailed(
                                message
                            )

                            success -> webView.paymentCallback?.successfulPayment(code)
                        }
                        webView.cancelPayment()
                    }
                    return true
                }
            }
            return false
        }
    }
}
