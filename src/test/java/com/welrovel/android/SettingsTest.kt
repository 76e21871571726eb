/*
 * Checks the settings download through SettingsManager and the NNSettings readers. Each test
 * prepares the app host and registers itself on the default EventBus to collect the success or
 * failure event. It then starts a forced update and settles before reading the stored values.
 * Mirrors are made to fail by adding their names to SettingsService.offlineMirrors.
 */
package com.welrovel.android

import app.settings.SettingsDownloadedEvent
import app.settings.SettingsFailedEvent
import app.settings.SettingsManager
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import com.welrovel.backend.Backend
import com.welrovel.backend.SettingsService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings download: URL list, settings from the first mirror that serves them, stored and read back. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Collects both event types in the order they arrive. single later requires exactly one of
     * them.
     */
    private val events = mutableListOf<Any>()

    @Subscribe fun on(event: SettingsDownloadedEvent) { events += event }
    @Subscribe fun on(event: SettingsFailedEvent) { events += event }

    @Before
    fun listen() {
        AppHost.prepare()
        // The test registers after prepare and unregisters before release, so events from other
        // tests are not collected.
        EventBus.getDefault().register(this)
    }

    @After
    fun release() {
        EventBus.getDefault().unregister(this)
        AppHost.release()
    }

    private fun download() {
        SettingsManager.getInstance().updateSettingsFromServer(true)
        AppHost.settle()
    }

    @Test
    fun downloadedSettingsAreReadBack() {
        // Before any download the value reads -1, and it still does after a failed one.
        assertEquals(-1, NNSettingsInt("StartupSplashTimer"))
        download()
        assertEquals(1500, NNSettingsInt("StartupSplashTimer"))
        assertEquals("market://details?id=com.welrovel.android", NNSettingsUrl("AndroidMarketUrl"))
        assertEquals("Later", NNSettingsString("AppUpdateAvailableCancelButton"))
        assertTrue(events.single() is SettingsDownloadedEvent)
        assertTrue(Backend.log.any { it.startsWith("POST /settings/activeURLs.php?app_id=com.welrovel.android") })
    }

    @Test
    fun aMirrorThatFailsIsSkipped() {
        SettingsService.offlineMirrors += "primary"
        download()
        assertEquals(1500, NNSettingsInt("StartupSplashTimer"))
        // The third part of each path names the mirror. For example, "GET /settings/primary/..."
        // splits on '/' into "GET ", "settings", "primary".
        assertEquals(listOf("primary", "secondary"), Backend.log.filter { it.startsWith("GET /settings/") }.map { it.split('/')[2] })
    }

    @Test
    fun withEveryMirrorDownNothingIsStored() {
        SettingsService.offlineMirrors += listOf("primary", "secondary")
        download()
        assertEquals(-1, NNSettingsInt("StartupSplashTimer"))
        assertTrue(events.single() is SettingsFailedEvent)
    }
}
