/*
 * Reports completed top-ups to Firebase Analytics as purchase events and leaves every other
 * tracking call to the AnalyticsTracker defaults. init runs the default setup and then gets the
 * FirebaseAnalytics instance. Until init has run, analytics stays null, so trackTransaction builds
 * and logs its bundle but sends nothing. Item ids, names, currency and payment labels come from
 * NNSettingsString values, not from the order.
 */
package app.tracking

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.tracking.TrackingManager.TrackingLibrary
import com.google.firebase.analytics.FirebaseAnalytics
import com.welrovel.android.ICApplication
import com.welrovel.android.tracking.model.CompletedTopUpData
import logging.AppLogger
import bundling.SettingsStrings.NNSettingsString
import androidx.core.os.bundleOf

class FirebaseTracker : AnalyticsTracker {
    private var analytics: FirebaseAnalytics? = null

    override fun deviceIdUpdated(deviceId: String) {
        super<AnalyticsTracker>.deviceIdUpdated(deviceId = deviceId)
    }

    override val identifer: TrackingLibrary
        get() = TrackingLibrary.FIREBASE

    override fun init(application: ICApplication) {
        super.init(application)

        analytics = FirebaseAnalytics.getInstance(application)
    }

    override fun settingsUpdated() {
        super<AnalyticsTracker>.settingsUpdated()
    }

    override fun trackCardAddLink(linkExisting: Boolean, success: Boolean, timeOut: Boolean) {
        super<AnalyticsTracker>.trackCardAddLink(linkExisting, success, timeOut)
    }

    override fun trackLocation() {
        super<AnalyticsTracker>.trackLocation()
    }

    override fun trackPushLaunch(pushId: String, pushAction: String) {
        super<AnalyticsTracker>.trackPushLaunch(pushId, pushAction)
    }

    override fun trackStoreDetails(
        viewName: String,
        storeId: String,
        storeName: String
    ) {
        super<AnalyticsTracker>.trackStoreDetails(viewName, storeId, storeName)
    }

    override fun trackTransaction(completedTopUpData: CompletedTopUpData) {
        // Maps the order's payment type to a label. Null becomes an empty string through the elvis
        // below. A value equal to the OrderCompletePayPalPaymentValue setting gives the PayPal
        // label setting, and any other value gives the card label setting.
        val paymentType = when (completedTopUpData.paymentType) {
            null -> null
            NNSettingsString("OrderCompletePayPalPaymentValue") -> NNSettingsString(
                "MorelyticsOrderCompletePaymentPaypal"
            )
            else -> NNSettingsString("MorelyticsOrderCompletePaymentCard")
        } ?: ""

        // orderValue is sent both as the purchase value and as the price of the single item, so
        // that one item line carries the whole order total.
        val data: Bundle = bundleOf(
            FirebaseAnalytics.Param.TRANSACTION_ID to completedTopUpData.orderNo,
            FirebaseAnalytics.Param.CURRENCY to NNSettingsString("MorelyticsOrderCompleteCurrency"),
            FirebaseAnalytics.Param.VALUE to completedTopUpData.orderValue,
            FirebaseAnalytics.Param.PAYMENT_TYPE to paymentType,
            FirebaseAnalytics.Param.ITEMS to listOf(
                bundleOf(
                    FirebaseAnalytics.Param.ITEM_ID to NNSettingsString("MorelyticsOrderCompleteTopUpProductID"),
                    FirebaseAnalytics.Param.ITEM_NAME to NNSettingsString("MorelyticsOrderCompleteTopUpProduct"),
                    FirebaseAnalytics.Param.PRICE to completedTopUpData.orderValue,
                    FirebaseAnalytics.Param.CURRENCY to NNSettingsString("MorelyticsOrderCompleteCurrency")
                )
            )
        )

        // Logged before the null check on analytics, so this line appears even when no event is
        // sent.
        AppLogger.d(null, "Tracking event [${FirebaseAnalytics.Event.PURCHASE}] with params [$data]")
        analytics?.logEvent(FirebaseAnalytics.Event.PURCHASE, data)
    }

    override fun trackView(fragment: Fragment) {
        super<AnalyticsTracker>.trackView(fragment)
    }

    override fun trackWebUrl(viewName: String, url: String) {
        super<AnalyticsTracker>.trackWebUrl(viewName, url)
    }
}
