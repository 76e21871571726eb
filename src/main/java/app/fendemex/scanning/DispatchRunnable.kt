/*
 * Groups several deferred UI and app tasks into one Runnable. type picks the task, and target is
 * cast to the class that task expects, so a mismatched pair throws ClassCastException when run.
 * Any type not listed falls to the last branch, which treats target as a Session.
 */
package app.fendemex.scanning

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.core.ForegroundTracker
import app.ui.binding.FendeMexBinding
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import com.welrovel.android.shop.ShopFragment
import com.welrovel.android.views.PaymentWebView
import com.welrovel.android.webview.WebViewFragment
import com.cyrolor.morelyticssdk.SessionManager
import com.cyrolor.morelyticssdk.model.Options
import com.cyrolor.morelyticssdk.model.Session
import org.greenrobot.eventbus.EventBus
import app.ui.gone
import fendemex.FendeMexManager
import telemetry.Preferences.getBoolean

internal const val ALERT_FRAGMENT = 0
internal const val ITEM_CARD = 1
internal const val SHOP_FRAGMENT = 2
internal const val PAYMENT_WEB_VIEW = 3
internal const val WEB_VIEW_FRAGMENT = 4
internal const val APP_TRACKER = 7
internal const val SHOW_KEYBOARD = 8
internal const val MORELYTICS_INIT = 9

// Runs the task selected by [type] on [target].
internal class DispatchRunnable(val target: Any?, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            ALERT_FRAGMENT -> {
                val fragment = target as FendeMexScanningFragment
                when {
                    // Shows the home-delivery alert when shop-and-go is enabled or the
                    // "optionalAlertShown" preference is true (default false); otherwise it shows
                    // the proceed-to-till alert.
                    FendeMexManager.shopAndGoEnabled || getBoolean("optionalAlertShown", false) -> fragment.homeDeliveryAlert()
                    else -> fragment.proceedToTillAlert()
                }
            }
            // HudFadeRunnable uses this as the end action of its fade, hiding the hud once its
            // alpha has reached 0.
            ITEM_CARD -> (target as FendeMexBinding).hud.gone()

            SHOP_FRAGMENT -> (target as ShopFragment).hideLoader()

            PAYMENT_WEB_VIEW -> (target as PaymentWebView).paymentCallback?.toggleBackNavigationEnabled(
                false
            )

            WEB_VIEW_FRAGMENT -> (target as WebViewFragment).hideLoader()

            APP_TRACKER -> (target as ForegroundTracker).run {
                // A BackgroundEvent is posted only if the tracker was in the foreground and is
                // still paused when this runs. Clearing wasForeground means a repeat run posts
                // nothing while it stays false.
                if (wasForeground && paused) {
                    wasForeground = false
                    EventBus.getDefault().post(ForegroundTracker.BackgroundEvent())
                }
            }

            // SHOW_IMPLICIT asks for the soft keyboard as an implicit request for this view.
            SHOW_KEYBOARD -> {
                val view = target as View
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }

            // target may be null here, hence the cast to a nullable Options.
            MORELYTICS_INIT -> SessionManager.init(target as Options?)
            else -> (target as Session).incrementSessionLength()
        }
    }

}
