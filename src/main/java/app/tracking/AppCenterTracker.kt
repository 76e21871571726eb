/*
 * Sends app context and two events to the Telemetry library, as one of the trackers
 * TrackingManager creates and initialises. init must run first. It starts Telemetry with a key
 * built from a string resource, stores the running ColourParser.appVersion in the saved version
 * set to detect upgrades, and attaches keys that describe the build, install source and user
 * state. trackCardAddLink and trackTransaction log Telemetry events, and deviceIdUpdated passes
 * the new id to Telemetry. Every other method uses the AnalyticsTracker default.
 */
package app.tracking

import androidx.fragment.app.Fragment
import app.environment.EnvironmentStore
import prefs.PreferenceStore
import app.stores.StoresManager
import app.tracking.TrackingManager.TrackingLibrary
import app.ui.UserCredentialStore
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.tracking.model.CompletedTopUpData
import push.PermissionRequest
import telemetry.ColourParser
import telemetry.Telemetry
import telemetry.Preferences.getStringSet
import telemetry.Preferences.putBoolean
import telemetry.Preferences.putStringSet
import bundling.SettingsStrings.NNSettingsString

class AppCenterTracker : AnalyticsTracker {


    override fun deviceIdUpdated(deviceId: String) {
        Telemetry.setUserId(deviceId)
    }

    override val identifer: TrackingLibrary
        get() = TrackingLibrary.APPCENTER

    override fun init(application: ICApplication) {
        val AppCenterKey = NNSettingsString(
            "AppCenterKey",
            application.getString(R.string.appcenter_secret_key)
        )
        Telemetry.initialise(application, false, AppCenterKey)


        // Holds the versions saved on earlier launches. The keys below report this set as read
        // here, so it contains the current version only if an earlier launch already saved it.
        var prevVersions = getStringSet("prevVersions")

        // Example: with {"1.0"} saved and version "1.1", the upgraded flag is set and {"1.0",
        // "1.1"} is saved. An empty set, as on a first launch, only saves {"1.1"}. A version that
        // is already present changes nothing.
        if (!prevVersions.contains(ColourParser.appVersion)) {
            // Upgraded
            if (prevVersions.isNotEmpty()) {
                putBoolean("upgraded", true)
                // Also sets the shared TrackingManager flag, which the keys below report as
                // upgraded.
                TrackingManager.updated = true
            }

            putStringSet("prevVersions", (prevVersions + ColourParser.appVersion).toMutableSet())
        }

        // A null or empty installer name is reported as UNKNOWN in the keys below.
        val store_package = application.packageManager.getInstallerPackageName(
            "com.welrovel.android"
        )

        val ps = PreferenceStore(application)

        // TrackingManager.deviceId() and sessionId() return empty strings when no
        // MorelyticsTracker was enabled.
        Telemetry.setUserId(TrackingManager.deviceId())
        Telemetry.setAppCenterKeys(
            mapOf(
                "appSHA" to ps.get("appSHA"),
                "buildTime" to ps.get("buildTime"),
                "environment" to EnvironmentStore.environmentName,
                "prevVersions" to prevVersions.joinToString(),
                "storePackageIdentifier" to (if (store_package.isNullOrEmpty()) "UNKNOWN" else store_package),
                "mlSessionId" to TrackingManager.sessionId(),
                "hasCredentials" to UserCredentialStore.hasUserCredentials().toString(),
                "locationEnabled" to StoresManager.isLocationEnabled().toString(),
                "pushStatus" to PermissionRequest.pushStatus().toString(),
                "upgraded" to TrackingManager.updated.toString()
            )
        )
    }

    override fun settingsUpdated() {
        super<AnalyticsTracker>.settingsUpdated()
    }

    override fun trackCardAddLink(linkExisting: Boolean, success: Boolean, timeOut: Boolean) {
        Telemetry.logEvent(
            "Add card", mapOf(
                "Link existing card" to linkExisting.toString(),
                "Success" to success.toString(),
                "TimeOut" to timeOut.toString()
            )
        )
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
        // A null payment type is sent as an empty string.
        Telemetry.logEvent(
            "Order", mapOf(
                "Payment Type" to (completedTopUpData.paymentType ?: "")
            )
        )
    }

    override fun trackView(fragment: Fragment) {
        super<AnalyticsTracker>.trackView(fragment)
    }

    override fun trackWebUrl(viewName: String, url: String) {
        super<AnalyticsTracker>.trackWebUrl(viewName, url)
    }
}
