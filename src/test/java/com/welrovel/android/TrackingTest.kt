package com.welrovel.android

import android.Manifest
import android.telephony.TelephonyManager
import app.settings.SettingsManager
import app.tracking.TrackingManager
import com.welrovel.backend.TrackingService
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.webkit.WebView
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager
import org.robolectric.Shadows.shadowOf
import time.TimeSource

/** Tracking, the app's trusted time and page takeovers, as the backend stand-in and its time server see them. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    /** A returning start: the settings an earlier start downloaded name the trackers the app starts. */
    private fun trackersStarted() {
        SettingsManager.getInstance().updateSettingsFromServer(true)
        AppHost.settle()
        EventBus.getDefault().unregister(TrackingManager)
        TrackingManager.init(AppHost.app)
    }

    @Test
    fun aStartRegistersTheDeviceAndStartsASessionWhoseJourneyHasItsScreens() {
        // The app holds the phone-state permission, yet the platform keeps the device's IMEI from it.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(AppHost.app.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        trackersStarted()
        TabScreens.startShell()
        // The SDK sends the journey every 30 s.
        AppHost.settle(45_000) { TrackingService.sessions.firstOrNull()?.journey.orEmpty().any { it["view"] == "BaseActivity" } }

        val session = TrackingService.sessions.single()
        assertEquals(listOf("device-1"), TrackingService.devices.keys.toList())
        assertEquals("device-1" to session.id, session.deviceId to TrackingManager.sessionId())
        val views = session.journey.map { it["view"] }
        assertTrue(views.toString(), views.containsAll(listOf("StartUpActivity", "BaseActivity")))
    }

    @Test
    fun aTopUpIsSentAsATransactionAndAnOrder() {
        trackersStarted()
        val shell = TabScreens.signedInShell()
        // The SDK starts its session on a thread of its own.
        AppHost.settle { TrackingService.sessions.isNotEmpty() }
        TabScreens.select(shell, R.id.card)
        TabScreens.tap(TabScreens.tap(shell, "Top up"), "£20.00")
        AppHost.payOnThePage(AppHost.paymentPage(TabScreens.tap(shell, "Top up £20"))!!, "4929 0000 0000 6")
        AppHost.follow<BaseActivity>(shell)
        AppHost.settle(45_000) { TrackingService.sessions.any { session -> session.sent.any { it.first == "orders" } } }

        val sent = TrackingService.sessions.flatMap { it.sent }.filter { it.first in setOf("session/transact", "orders") }
        assertEquals(setOf("session/transact", "orders"), sent.map { it.first }.toSet())
        assertTrue(sent.toString(), sent.all { "TU10046556" in it.second.values.toString() })
    }

    @Test
    fun theAppsClockFollowsTheTimeServer() {
        TabScreens.startShell()
        AppHost.settle(10_000) { TimeSource.now.time - System.currentTimeMillis() > 60_000 }
        val ahead = TimeSource.now.time - System.currentTimeMillis()
        assertTrue("$ahead ms", ahead in 85_000..95_000)
    }

    @Test
    fun aTakeoverDueNowShowsOnceAndNotAgainOnceSeenAndOneDueLaterShowsAtItsTime() {
        TrackingService.data.takeovers += TrackingService.Takeover("tour", "Scan and go", "https://web.example/info/scan-and-go", true, -60, 3600)
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        val shell = AppHost.start<BaseActivity>(AppHost.nextStarted()!!)
        // The first screen takes no takeover: the page shows on the shell at the next try, a minute on.
        AppHost.settle(90_000) { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        val page = AppHost.follow<BaseActivity>(shell)
        assertEquals(R.id.webview, TabScreens.destination(page))
        assertEquals("https://web.example/info/scan-and-go", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        // The page is closed; one due a few seconds on is posted. The next settings download fetches the pages again and shows none.
        @Suppress("DEPRECATION") page.onBackPressed()
        val later = TrackingService.Takeover("delivery", "Delivery help", "https://web.example/info/delivery", true, 5, 3600)
        TrackingService.data.takeovers += later
        SettingsManager.getInstance().updateSettingsFromServer(true)
        AppHost.settle { Backend.log.count { it == "GET /takeovers" } == 2 && !PageTakeoverManager.isRefreshing }
        assertEquals(null to 2, AppHost.nextStarted() to Backend.log.count { it == "GET /takeovers" })

        // It shows at its time. Settling runs the main looper's clock ahead of the wall clock, which the page's
        // dates are read on: as on a device, real time passes up to its start before the looper is run there.
        Thread.sleep((later.startDate * 1000 - System.currentTimeMillis()).coerceAtLeast(0))
        AppHost.settle { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        val next = AppHost.follow<BaseActivity>(page)
        assertEquals(R.id.webview, TabScreens.destination(next))
        assertEquals("https://web.example/info/delivery", shadowOf(next.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
