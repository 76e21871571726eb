/*
 * Adapts the app's tracking interface to the Morelytics SDK: init starts the SDK with a key and
 * options, and later calls update the session or send entries, transactions and orders. Most
 * values sent are read by fixed keys through NNSettingsString and NNSettingsBool at call time.
 * deviceId and sessionId are read from the SDK on every access.
 */
package app.tracking

import androidx.fragment.app.Fragment
import app.ui.BooleanUtils.then
import app.ui.toFormattedCurrency
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.tracking.model.CompletedTopUpData
import com.cyrolor.morelyticssdk.Morelytics
import com.cyrolor.morelyticssdk.model.LogLevel
import com.cyrolor.morelyticssdk.model.Options
import com.cyrolor.morelyticssdk.model.Order
import com.cyrolor.morelyticssdk.model.Transaction
import telemetry.ColourParser

/**
 * Forwards the app's tracking calls to Morelytics. Every event in this class goes through that object.
 */
class MorelyticsTracker : AnalyticsTracker {
    override val identifer: TrackingManager.TrackingLibrary
        get() = TrackingManager.TrackingLibrary.MORELYTICS

    override fun init(application: ICApplication) {
        val options = Options.Builder()
            // Debug logging is switched off, so the SDK logs nothing
            .logLevel(false.then { LogLevel.DEBUG } ?: LogLevel.NONE)
            .appVersion(ColourParser.appVersion)
            .build()
        // The bundled resource key is passed to NNSettingsString together with the
        // "MorelyticsApiKey" name, and the result is the key Morelytics starts with.
        val key = application.getString(R.string.morelytics_default_key)
        Morelytics.init(application, NNSettingsString("MorelyticsApiKey", key), options)
    }

    val deviceId: String
        get() = Morelytics.getDeviceId()

    /**
     * Delegates to the interface default, whose body is empty, so a device ID change sends nothing
     * to Morelytics.
     */
    override fun deviceIdUpdated(deviceId: String) {
        super.deviceIdUpdated(deviceId)
    }

    val sessionId: String
        get() = Morelytics.getSessionId()

    /**
     * Each switch value is the NNSettingsBool read of its matching Disable setting at the time of
     * this call, so later setting changes reach Morelytics only when this runs again.
     */
    override fun settingsUpdated() {
        Morelytics.savePreferences(
            mapOf(
                "journey_tracking_switch" to NNSettingsBool("DisableMorelyticsJT"),
                "interaction_tracking_switch" to NNSettingsBool("DisableMorelyticsInteraction"),
                "inbox_tracking_switch" to NNSettingsBool("DisableMorelyticsInbox")
            )
        )
    }

    override fun trackCardAddLink(isNew: Boolean, isSaved: Boolean, isDefault: Boolean) {
        super.trackCardAddLink(isNew, isSaved, isDefault)
    }

    /**
     * Refreshes the session with the options Morelytics already holds instead of building new ones.
     */
    override fun trackLocation() {
        Morelytics.updateSession(Morelytics.loadOptions())
    }

    /**
     * pushLaunch is true only when pushAction is non-empty; an empty action still records pushId
     * but flags no launch.
     */
    override fun trackPushLaunch(pushId: String, pushAction: String) {
        Morelytics.updateSession(
            Options.Builder().pushId(pushId).pushLaunch(pushAction.isNotEmpty()).build()
        )
    }

    /**
     * Reports one completed top-up twice, as a one-item transaction and as an order, both keyed by
     * the same orderNo and currency setting.
     */
    override fun trackTransaction(completedTopUpData: CompletedTopUpData) {
        Morelytics.trackTransaction(
            Transaction.TransactionBuilder()
                .setNumberOfItems(1)
                .setOrderCurrency(NNSettingsString("MorelyticsOrderCompleteCurrency"))
                .setOrderId(completedTopUpData.orderNo)
                .setOrderValue(completedTopUpData.orderValue).build()
        )
        // The order takes the value formatted by toFormattedCurrency in three places, while the
        // transaction above takes the raw orderValue.
        Morelytics.trackOrder(
            Order(
                completedTopUpData.orderNo,
                arrayListOf(
                    Order.OrderItem(
                        NNSettingsString("MorelyticsOrderCompleteTopUpProductID"),
                        NNSettingsString("MorelyticsOrderCompleteTopUpProduct"),
                        completedTopUpData.orderValue.toFormattedCurrency(),
                        1,
                        "",
                        ""
                    )
                ),
                NNSettingsString("MorelyticsOrderCompleteCurrency"),
                completedTopUpData.orderValue.toFormattedCurrency(),
                arrayListOf(),
                arrayListOf(
                    Order.Payment(
                        completedTopUpData.paymentType?.let { type ->
                            (if (type == NNSettingsString("OrderCompletePayPalPaymentValue")) {
                                // A paymentType equal to the OrderCompletePayPalPaymentValue
                                // setting picks the PayPal label and any other non-null type the
                                // card label; a null type or a null label gives "".
                                NNSettingsString("MorelyticsOrderCompletePaymentPaypal")
                            } else {
                                NNSettingsString("MorelyticsOrderCompletePaymentCard")
                            }) ?: ""
                        } ?: "",
                        Order.CardType.NEW_CARD,
                        completedTopUpData.orderValue.toFormattedCurrency(),
                        false
                    )
                ),
                "",
                true,
                "com.welrovel.android",
                arrayListOf()
            )
        )
    }

    /**
     * Sends an entry under the given view name with the store ID and name as attributes.
     */
    override fun trackStoreDetails(viewName: String, storeId: String, storeName: String) {
        Morelytics.trackEntry(
            viewName,
            mapOf("storeId" to storeId, "storeName" to storeName)
        )
    }

    override fun trackView(fragment: Fragment) {
        Morelytics.trackEntry(fragment)
    }

    /**
     * The URL goes under the webviewURL attribute.
     */
    override fun trackWebUrl(viewName: String, url: String) {
        Morelytics.trackEntry(viewName, mapOf("webviewURL" to url))
    }

}
