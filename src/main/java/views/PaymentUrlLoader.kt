/*
 * Loads the payment page for the view's top-up amount. When the setting is enabled and the two
 * hosts differ, it first copies the session cookie from the API host to the payment host.
 */
package views

import android.webkit.CookieManager
import com.welrovel.android.views.PaymentWebView
import app.ui.show
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl

class PaymentUrlLoader(private val view: PaymentWebView) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        val urlOSs = android.net.Uri.parse(NNSettingsUrl("APISessionURL"))
        val urlPayment = android.net.Uri.parse(
            NNSettingsUrl(
                "PaymentWebViewURL", mapOf(Pair("{AMOUNT}", view.topUpAmount))
            )
        )
        if (NNSettingsBool("EnablePaymentCookieTransfer") && urlOSs.host != urlPayment.host) {
            val cookie: String = CookieManager.getInstance().getCookie(urlOSs.toString()).orEmpty()
            val regex = NNSettingsString(
                "ExtractCookieValueRegex", mapOf(Pair("{KEY}", NNSettingsString("CookieDwsidKey")))
            )
            // The regex's first capture group is taken as the session value. With no match the ID
            // is empty, and it is still written to the payment host.
            val sessionID: String = Regex(regex).find(cookie)?.groupValues?.getOrNull(1).orEmpty()
            CookieManager.getInstance().setCookie(urlPayment.run { "$scheme://$host" }, NNSettingsString("CookieDwsidValue", mapOf(Pair("{DWSID}", sessionID))))
            CookieManager.getInstance().flush()
        }
        // If a session was already requested, the page is not loaded, and the pending message is
        // reported as a payment failure instead.
        if (!view.sessionRequested) {
            view.loadUrl(urlPayment.toString())
            view.show()
        } else {
            view.paymentCallback?.paymentFailed(view.pendingMessage)
        }
    }
}
