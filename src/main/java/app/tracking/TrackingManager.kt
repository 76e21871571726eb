/*
 * Acts as the single AnalyticsTracker the app calls and passes each call to the trackers named in
 * the EnabledTrackingLibraries setting, in list order. init must run first. It subscribes to
 * EventBus, plants a log tree that sends info, warning and error logs to Telemetry, builds the
 * tracker list in setting order and initialises each tracker. When a SettingsDownloadedEvent
 * arrives, trackers whose library has left the setting are removed, and none are added. deviceId()
 * and sessionId() read the MorelyticsTracker when one exists.
 */
package app.tracking

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.Fragment
import app.core.DeviceIds
import app.navigation.Navigator
import app.net.JsonUtils
import app.settings.SettingsDownloadedEvent
import com.fasterxml.jackson.databind.type.CollectionType
import com.welrovel.android.ICApplication
import com.welrovel.android.tracking.model.CompletedTopUpData
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import telemetry.ColourParser
import telemetry.Telemetry
import telemetry.Preferences.getBoolean
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString

object TrackingManager : AnalyticsTracker {
    public class AppCenterLogTree : AppLogger.Tree() {
        @SuppressLint("LogNotTimber")
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Verbose and debug messages are dropped. Any other unlisted priority, such as ASSERT,
            // matches no branch and is dropped too.
            when (priority) {
                Log.VERBOSE -> {
                }
                Log.DEBUG -> {

                }
                Log.INFO -> {
                    if (!NNSettingsBool("DisableAppCenterBreadCrumbs")) {
                        Telemetry.log(message)
                    }
                }
                // Warnings and errors always reach the Android log. Only those that carry a
                // throwable are also passed to Telemetry.logException.
                Log.WARN -> if (t != null) {
                    Log.w(tag, message, t)
                    Telemetry.logException(t)
                } else {
                    Log.w(tag, message)
                }
                Log.ERROR -> if (t != null) {
                    Log.e(tag, message, t)
                    Telemetry.logException(t)
                } else {
                    Log.e(tag, message)
                }

            }
        }
    }

    /**
     * Identifiers are compared exactly with the setting's entries, so the setting must spell
     * appCenter with this casing.
     */
    enum class TrackingLibrary(val identifier: String) {
        ICTRACKING("ictracking"),
        MORELYTICS("morelytics"),
        FIREBASE("firebase"),
        APPCENTER("appCenter")
    }


    /**
     * Kept apart from trackers so that deviceId() and sessionId() can reach it. Later filtering of
     * trackers does not clear it.
     */
    private var morelyticsTracker: MorelyticsTracker? = null

    private val trackers = arrayListOf<AnalyticsTracker>()

    /**
     * Read from the stored upgraded flag when this object is first used. AppCenterTracker.init
     * sets it to true when it detects a new version.
     */
    var updated = getBoolean("upgraded", false)

    fun deviceId() = morelyticsTracker?.deviceId ?: ""


    override fun deviceIdUpdated(deviceId: String) {
        trackers.forEach { it.deviceIdUpdated(deviceId) }
    }

    override val identifer: TrackingLibrary
        get() = TrackingLibrary.ICTRACKING

    override fun init(application: ICApplication) {

        // Needed for onSettingsDownloadedEvent to be delivered. The default EventBus throws if the
        // same subscriber registers twice, so a second init call fails here.
        EventBus.getDefault().register(this)

        AppLogger.plant(AppCenterLogTree())

        // iniatialise navigator here
        Navigator.init(application)

        // Jackson type for the JSON list of enabled library identifiers
        val listOfString: CollectionType = JsonUtils.jackson.typeFactory.constructCollectionType(
            MutableList::class.java, String::class.java
        )
        // A setting that is missing or can't be parsed gives an empty list, so no trackers are
        // enabled.
        val enabledTrackers: List<String> = try {
            JsonUtils.jackson.readValue(
                NNSettingsString("EnabledTrackingLibraries"),
                listOfString
            )
        } catch (e: Exception) {
            listOf()
        }

        // Example: ["morelytics", "firebase", "other"] adds a MorelyticsTracker and a
        // FirebaseTracker in that order and logs other as unknown. A repeated entry adds a second
        // instance, and for morelytics the field then points to the last one.
        enabledTrackers.forEach {
            when (it) {
                TrackingLibrary.MORELYTICS.identifier -> {
                    morelyticsTracker = MorelyticsTracker()
                    morelyticsTracker?.let {
                        trackers.add(it)
                    }

                }
                TrackingLibrary.FIREBASE.identifier -> {
                    trackers.add(FirebaseTracker())
                }
                TrackingLibrary.APPCENTER.identifier -> {
                    trackers.add(AppCenterTracker())
                }
                else -> AppLogger.d(null, "Unknown tracking library - $it")
            }
        }

        // Without Morelytics, the device id comes from DeviceIds.getUniqueID().
        if (trackers.none { it is MorelyticsTracker }) {
            ColourParser.NNDeviceId = DeviceIds.getUniqueID()
        }

        // Initialise
        AppLogger.d(null, "Initialising tracking mangers: $trackers")

        // Runs after morelyticsTracker is assigned, which AppCenterTracker.init relies on when it
        // reads deviceId() and sessionId().
        trackers.forEach { it.init(application) }
    }

    @Subscribe
    fun onSettingsDownloadedEvent(event: SettingsDownloadedEvent) {
        // Jackson type for the JSON list of enabled library identifiers
        val listOfString: CollectionType = JsonUtils.jackson.typeFactory.constructCollectionType(
            MutableList::class.java, String::class.java
        )
        val enabledTrackers: List<String> = try {
            JsonUtils.jackson.readValue(
                NNSettingsString("EnabledTrackingLibraries"),
                listOfString
            )
        } catch (e: Exception) {
            listOf()
        }

        AppLogger.d(null, "Filtering $trackers using $enabledTrackers")

        // Removes each tracker whose identifier is not in the new list. For example,
        // [MorelyticsTracker, FirebaseTracker] with ["firebase"] keeps only FirebaseTracker. A
        // setting that can't be parsed removes all trackers.
        trackers.removeAll(LibraryFilter(enabledTrackers))

        AppLogger.d(null, "Filtered $trackers")
    }

    fun sessionId() = morelyticsTracker?.sessionId ?: ""

    override fun settingsUpdated() {
        trackers.forEach { it.settingsUpdated() }
    }

    override fun trackCardAddLink(linkExisting: Boolean, success: Boolean, timeOut: Boolean) {
        trackers.forEach { it.trackCardAddLink(linkExisting, success, timeOut) }
    }

    override fun trackLocation() {
        trackers.forEach { it.trackLocation() }
    }

    override fun trackPushLaunch(pushId: String, pushAction: String) {
        trackers.forEach { it.trackPushLaunch(pushId, pushAction) }
    }

    override fun trackStoreDetails(
        viewName: String,
        storeId: String,
        storeName: String
    ) {
        trackers.forEach { it.trackStoreDetails(viewName, storeId, storeName) }
    }

    override fun trackTransaction(completedTopUpData: CompletedTopUpData) {
        trackers.forEach { it.trackTransaction(completedTopUpData) }
    }

    override fun trackView(fragment: Fragment) {
        trackers.forEach { it.trackView(fragment) }
    }

    override fun trackWebUrl(viewName: String, url: String) {
        trackers.forEach { it.trackWebUrl(viewName, url) }
    }

}
