/*
 * Application subclass that sets up process-wide services at launch and then reacts to bus events
 * for the rest of the process. init registers this instance on the default EventBus and then
 * brings up assets, settings, the action delegate, time, substitutions, tracking and page
 * takeovers. Later, foreground, device id and settings events refresh messages, time, push
 * registration and the FendeMex in-range content filter. The two settings handlers run the same
 * body.
 */
package com.welrovel.android

import actions.ActionManager
import actions.ActionProcessor
import app.core.BaseApplication
import app.core.ForegroundTracker
import app.inbox.MessageRepository
import app.navigation2.ActionRegistry
import app.settings.SettingsDownloadedEvent
import app.settings.SettingsInitialisedEvent
import app.settings.SettingsManager
import app.tracking.TrackingManager
import app.ui.ConnectivityLiveData
import app.ui.UserCredentialStore
import app.ui.postEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager
import bundling.AssetUnpacker
import bundling.SettingsStrings.NNSettingsString
import contentfilter.ContentFilter
import httpclient.placeholderImageHosts
import app.ui.BooleanUtils.orFalse
import morelytics.MorelyticsDeviceIdUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import push.PermissionRequest
import substitutions.UpdateSubstitutionsEvent
import fendemex.FendeMexConnectionLossTracker
import fendemex.FendeMexManager
import time.TimeSource

class ICApplication : BaseApplication() {
    val networkConnectivity = app.ui.ConnectivityLiveData(this)

    override fun getActionManager(): ActionManager {
        // Each call builds a new ActionRegistry, and init hands one such instance to
        // ActionProcessor as its delegate.
        return ActionRegistry()
    }

    override fun init() {
        // Registration comes first so that events posted by the steps below can reach this
        // instance's @Subscribe methods.
        EventBus.getDefault().register(this)
        bundling.AssetUnpacker.INSTANCE.init()
        SettingsManager.getInstance().init()
        ActionProcessor.setDelegateInstance(getActionManager())
        TimeSource.refresh()
        // Maps the {CUSTOMER_ID} token to the stored customer id so that later substituted text
        // carries it.
        postEvent(
            UpdateSubstitutionsEvent(
                mapOf(
                        "{CUSTOMER_ID}" to UserCredentialStore.loadCustomerId()
                )
            )
        )
        TrackingManager.init(this)
        // PageTakeoverManager is both a bus subscriber and a process lifecycle observer, so it is
        // hooked up to each.
        EventBus.getDefault().register(PageTakeoverManager)
        ProcessLifecycleOwner.get().lifecycle.addObserver(PageTakeoverManager)
        placeholderImageHosts(this)
    }

    override fun updateSettings() {
        SettingsManager.getInstance().updateSettingsFromServer()
    }

    @Subscribe
    fun onAppEnteredForeground(event: ForegroundTracker.ForegroundEvent) {
        // Each return to the foreground re-fetches remote messages and flushes FendeMex
        // connection-loss events. It also refreshes the time source, as init does at launch.
        MessageRepository.instance.retrieveRemoteMessages()
        FendeMexConnectionLossTracker.flushEvents()
        TimeSource.refresh()
    }

    @Subscribe
    fun onMorelyticsDeviceIdUpdateEvent(event: MorelyticsDeviceIdUpdateEvent) {
        val tracker = TrackingManager
        // Feeds the tracker's current device id back into it once the device id update arrives.
        tracker.deviceIdUpdated(tracker.deviceId())

        // The true flag is passed only from here, while StartUpActivity calls the no-argument
        // form.
        PermissionRequest.refreshRegistration(true)
    }

    @Subscribe
    fun onSettingsDownloadedEvent(event: SettingsDownloadedEvent) {
        // The in-range flag is written as a string under the same filter key in both settings
        // handlers, so whichever settings event arrives refreshes it.
        ContentFilter.getInstance().addFilter(
            NNSettingsString("FendeMexInRangeContentFilterKey"),
            FendeMexManager.fendeMexInRange.value.orFalse().toString()
        )
        TrackingManager.settingsUpdated()
    }

    @Subscribe
    fun onSettingsInitialisedEvent(event: SettingsInitialisedEvent) {
        ContentFilter.getInstance().addFilter(
            NNSettingsString("FendeMexInRangeContentFilterKey"),
            FendeMexManager.fendeMexInRange.value.orFalse().toString()
        )
        TrackingManager.settingsUpdated()
    }

}
