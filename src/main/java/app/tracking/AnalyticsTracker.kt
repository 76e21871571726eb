/*
 * Defines the tracking events an analytics backend can receive, with each implementation naming
 * its library through identifer. Every event except trackTransaction has an empty default body, so
 * an implementation overrides only the events it reports.
 */
package app.tracking

import androidx.fragment.app.Fragment
import com.welrovel.android.ICApplication
import com.welrovel.android.tracking.model.CompletedTopUpData

interface AnalyticsTracker {
    val identifer: TrackingManager.TrackingLibrary

    fun init(application: ICApplication) {}

    fun deviceIdUpdated(deviceId: String) {}

    fun settingsUpdated() {}
    fun trackLocation() {}
    fun trackPushLaunch(pushId: String, pushAction: String) {}
    fun trackTransaction(completedTopUpData: CompletedTopUpData)
    fun trackCardAddLink(isNew: Boolean, isSaved: Boolean, isDefault: Boolean = false) {}
    fun trackStoreDetails(viewName: String, storeId: String, storeName: String) {}
    fun trackWebUrl(viewName: String, url: String) {}
    fun trackView(fragment: Fragment) {}
}
