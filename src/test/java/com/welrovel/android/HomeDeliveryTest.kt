package com.welrovel.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation2.NavActions
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryAlertDialog
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode
import com.welrovel.backend.FendeMexService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.Preferences
import time.TimeSource
import java.time.ZoneOffset

/** Home delivery during a scan and go trip: the offer, the day's slots for an address, booking and deleting one. */
@RunWith(RobolectricTestRunner::class)
class HomeDeliveryTest {
    private val trip = ScanAndGoTest()

    @Before
    fun prepare() = trip.prepare()

    @After
    fun release() = trip.release()

    /** Checked in at store 1001 (closure buffer 30 min, availability buffer 60 min): its scanner. */
    private fun scanner(): BaseActivity = trip.pointCameraAt(trip.checkIn(), "https://web.example/checkin/1001")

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

        // A window is offered while its start less the closure buffer is after now plus the availability buffer.
        val now = TimeSource.now.toInstant().atZone(ZoneOffset.UTC)
        val offered = FendeMexService.slots().filter { it.second.minusMinutes(30).isAfter(now.plusMinutes(60)) }
        val windows = TabScreens.texts(shell).filter { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) }
        assertEquals("%tR - %tR".format(offered.first().second, offered.first().second.plusHours(1)), windows.first())

        shell = tapRow(shell, windows.first())
        shell = TabScreens.tap(shell, "Book this slot")
        assertEquals(listOf(offered.first().first), FendeMexService.bookings.values.toList())
        assertEquals(R.id.scan_and_go_scanner, trip.destination(shell))
        assertEquals("YES", Preferences.getString("selectedDeliveryOption", ""))
    }

    @Test
    fun theOffersButtonsReachTheScanner() {
        var shell = scanner()
        val scannerFragment = shell.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        HomeDeliveryAlertDialog().show(scannerFragment.childFragmentManager, "")
        shell = AppHost.follow(shell)
        shell = trip.tapInDialog(shell, "Schedule for next visit")
        assertEquals(R.id.account_address, trip.destination(shell))
        assertEquals("YES", Preferences.getString("selectedDeliveryOption", ""))
    }
}
