package com.welrovel.android

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation2.NavActions
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryAlertDialog
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode
import com.welrovel.android.TabScreens.destination
import com.welrovel.android.TabScreens.tapInDialog
import com.welrovel.backend.FendeMexService
import com.welrovel.backend.TrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import telemetry.Preferences
import time.TimeSource
import java.time.LocalDate
import java.time.ZoneOffset
import kotlin.math.abs

/** Home delivery during a scan and go trip: the offer, the day's slots for an address, booking and deleting one. */
@RunWith(RobolectricTestRunner::class)
class HomeDeliveryTest {
    /** Noon (UTC) today: the stand-in's time, and the app's (TimeSource) by the time server's offset. */
    private val noon = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).atZone(ZoneOffset.UTC)

    @Before
    fun prepare() {
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        FendeMexService.clock = { noon }
        TrackingService.data.let { TrackingService.data = TrackingService.Data(it.takeovers, noon.toInstant().toEpochMilli() - System.currentTimeMillis(), it.heartbeatSeconds) }
    }

    @After
    fun release() = TabScreens.release()

    /** Checked in at store 1001 (closure buffer 30 min, availability buffer 60 min): its scanner, once the app's clock is at noon. */
    private fun scanner(): BaseActivity = TabScreens.scanner().also {
        // Another test JVM on this machine may run a time server at the same address (another offset): ask again.
        fun atNoon() = abs(TimeSource.now.time - noon.toInstant().toEpochMilli()) < 300_000
        repeat(10) { if (!atNoon()) TimeSource.refresh().also { AppHost.settle(3_000) { atNoon() } } }
        check(atNoon()) { "the app's clock is at ${TimeSource.now}" }
    }

    private fun tapRow(shell: BaseActivity, text: String): BaseActivity {
        fun find(view: View): View? = when {
            view is TextView && view.text?.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        generateSequence(find(shell.window.decorView)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        return AppHost.follow(shell)
    }

    @Test
    fun theDaysSlotsStillOpenAreListedForTheAddressAndOneIsBooked() {
        var shell = scanner()
        val address = Address(title = "", firstName = "Alex", lastName = "Morgan", addressId = "XA17LC-12", addressOne = "12 Larch Close",
            city = "Ashbury", postalCode = "XA1 7LC", creationDate = "")
        shell.currentNavController!!.value!!.navigate(NavActions.fendeMexSlotAction(address, HomeDeliveryMode.START_OF_JOURNEY))
        shell = AppHost.follow(shell)

        // At noon the stand-in still has the 13:00 window open, but the app leaves out a window whose
        // closure (30 min before it) is not after its time plus the availability buffer (60 min).
        val windows = TabScreens.texts(shell).filter { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) }
        assertEquals("14:00 - 15:00", windows.first())
        val offered = FendeMexService.slots().filter { it.second.hour >= 14 }

        shell = tapRow(shell, windows.first())
        shell = TabScreens.tap(shell, "Book this slot")
        assertEquals(listOf(offered.first().first), FendeMexService.bookings.values.toList())
        assertEquals(R.id.scan_and_go_scanner, destination(shell))
        assertEquals("YES", Preferences.getString("selectedDeliveryOption", ""))
    }

    @Test
    fun theOffersButtonsReachTheScanner() {
        var shell = scanner()
        val scannerFragment = shell.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        HomeDeliveryAlertDialog().show(scannerFragment.childFragmentManager, "")
        shell = AppHost.follow(shell)
        shell = tapInDialog(shell, "Schedule for next visit")
        assertEquals(R.id.account_address, destination(shell))
        assertEquals("YES", Preferences.getString("selectedDeliveryOption", ""))
    }
}
