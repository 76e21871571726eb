package com.welrovel.android

import android.Manifest
import android.os.Looper
import android.view.View
import app.navigation2.NavActions
import com.welrovel.android.TabScreens.destination
import com.welrovel.android.TabScreens.press
import com.welrovel.android.TabScreens.review
import com.welrovel.android.TabScreens.scan
import com.welrovel.android.TabScreens.tapInDialog
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode
import com.welrovel.backend.AccountService
import com.welrovel.backend.AddressService
import com.welrovel.backend.Backend
import com.welrovel.backend.FendeMexService
import com.welrovel.backend.TrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import telemetry.Preferences
import time.TimeSource
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import kotlin.math.abs

/** Home delivery during a scan and go trip at noon (or late in the day): the offer, the day's slots for an address, booking, the countdown and the booking's removal. */
@RunWith(RobolectricTestRunner::class)
class HomeDeliveryTest {
    /** Noon (UTC) today. */
    private val noon = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).atZone(ZoneOffset.UTC)
    /** The stand-in's time, and the app's (TimeSource) by the time server's offset: noon unless a test sets another. */
    private var time = noon

    @Before
    fun prepare() {
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        FendeMexService.clock = { time }
    }

    @After
    fun release() = TabScreens.release()

    /** Checked in at store 1001 (closure buffer 30 min, availability buffer 60 min): its scanner, once the app's clock is at [time]. */
    private fun scanner(): BaseActivity = TabScreens.scanner().also {
        // The time server is at [time] only until the app has its time: other test JVMs on this machine share its
        // address (and may answer in its place, with another offset: then the app asks again).
        val served = TrackingService.data
        TrackingService.data = TrackingService.Data(served.takeovers, time.toInstant().toEpochMilli() - System.currentTimeMillis(), served.heartbeatSeconds)
        fun atTime() = abs(TimeSource.now.time - time.toInstant().toEpochMilli()) < 300_000
        repeat(10) { if (!atTime()) TimeSource.refresh().also { AppHost.settle(3_000) { atTime() } } }
        TrackingService.data = served
        check(atTime()) { "the app's clock is at ${TimeSource.now}" }
    }

    /** Bananas scanned, then proceed and the till's reminder: the screen that follows. */
    private fun proceed(shell: BaseActivity): BaseActivity =
        review(scan(shell, "5012345000015"))

    /** Taps the row (its clickable view) that shows the text. */
    private fun tapRow(shell: BaseActivity, text: String): BaseActivity {
        generateSequence(TabScreens.showing(shell, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        return AppHost.follow(shell)
    }

    private fun windows(shell: BaseActivity) = TabScreens.texts(shell).filter { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) }

    /** The stand-in's id of today's window starting at that hour. */
    private fun slot(hour: Int) = FendeMexService.slots().first { it.second.hour == hour }.first

    @Test
    fun offeredDeliveryTheUserBooksASlotForAnotherAddressWhichTheBasketKnows() {
        AddressService.book(AccountService.account("alex.morgan@mail.example", "Marmalade#42")!!) += mutableMapOf<String, Any?>(
            "address_id" to "adr-wren", "first_name" to "Alex", "last_name" to "Morgan", "address1" to "2 Wren Court", "city" to "Brookmere",
            "postal_code" to "XB3 2WC", "preferred" to false, "creation_date" to "2026-02-01T00:00:00Z",
        )
        var shell = proceed(scanner())
        assertEquals(setOf("Would you like your shopping delivered to your home?", "Schedule now", "Not this time", "Decide later"), AppHost.dialogTexts().toSet())
        shell = tapInDialog(shell, "Schedule now")
        assertEquals(R.id.account_address, destination(shell))

        shell = tapRow(shell, "14 Larch Close")
        assertEquals(R.id.scan_and_go_slot, destination(shell))
        // At noon the stand-in still has the 13:00 window open, but the app leaves out a window whose
        // closure (30 min before it) is not after its time plus the availability buffer (60 min).
        assertEquals("14:00 - 15:00", windows(shell).first())
        assertTrue("POST /fendemex/stores/1001/transactions/T1/delivery/slots" in Backend.log)

        // Another address from the list: the slots are asked for again, for it.
        shell = tapRow(tapRow(shell, "Change address"), "2 Wren Court")
        assertEquals(R.id.scan_and_go_slot, destination(shell))
        assertTrue(TabScreens.texts(shell).toString(), "2 Wren Court" in TabScreens.texts(shell))
        assertEquals(2, Backend.log.count { it == "POST /fendemex/stores/1001/transactions/T1/delivery/slots" })

        shell = TabScreens.tap(tapRow(shell, "15:00 - 16:00"), "Book this slot")
        assertEquals(R.id.scan_and_go_scanner, destination(shell))
        assertEquals(mapOf("T1" to slot(15)), FendeMexService.bookings)
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).any { it.startsWith("Delivery slot held for ") })

        // The basket knows of the booking: its proceed goes to the till without offering delivery again.
        shell = press(review(shell), R.id.scan_and_go_basket_proceed)
        assertEquals(R.id.scan_and_go_move_to_pos, destination(shell))
    }

    @Test
    fun theCountdownWarnsBeforeTheBookedSlotIsReleasedAndThenTheBookingIsDeleted() {
        var shell = scanner()
        val address = Address(title = "", firstName = "Alex", lastName = "Morgan", addressId = "XA17LC-12", addressOne = "12 Larch Close",
            city = "Ashbury", postalCode = "XA1 7LC", creationDate = "")
        shell.currentNavController!!.value!!.navigate(NavActions.fendeMexSlotAction(address, HomeDeliveryMode.START_OF_JOURNEY))
        shell = TabScreens.tap(tapRow(AppHost.follow(shell), "14:00 - 15:00"), "Book this slot")
        assertEquals(mapOf("T1" to slot(14)), FendeMexService.bookings)
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).any { Regex("Delivery slot held for 1\\d:\\d\\d").matches(it) })

        // Held for 20 minutes from booking (before the slot's closure at 13:30); the warning comes 5 minutes before the end.
        val looper = shadowOf(Looper.getMainLooper())
        val warning = "Your delivery slot is held for 5 more minutes: finish shopping to keep it."
        looper.idleFor(Duration.ofMinutes(10))
        assertFalse(warning in AppHost.dialogTexts())
        looper.idleFor(Duration.ofMinutes(5))
        assertTrue(AppHost.dialogTexts().toString(), warning in AppHost.dialogTexts())
        shell = tapInDialog(shell, "OK")

        looper.idleFor(Duration.ofMinutes(5))
        AppHost.settle { FendeMexService.bookings.isEmpty() }
        assertTrue(AppHost.dialogTexts().toString(), "Your delivery slot has been released." in AppHost.dialogTexts())
        assertTrue(Backend.log.toString(), "DELETE /fendemex/stores/1001/transactions/T1/delivery" in Backend.log)
        assertEquals(emptyMap<String, Int>(), FendeMexService.bookings)
        assertTrue(TabScreens.texts(shell).toString(), "Delivery slot released" in TabScreens.texts(shell))
    }

    @Test
    fun lateInTheDayTheSlotsAlertSaysNoneAreLeftAndNoLoaderStays() {
        time = noon.withHour(22).withMinute(30)
        val shell = tapRow(tapInDialog(proceed(scanner()), "Schedule now"), "14 Larch Close")
        val alert = AppHost.dialogTexts()
        assertTrue(alert.toString(), "There are no delivery slots left today." in alert)
        // The loader went with the answer, so none stays under the alert to time out later.
        assertFalse(shell.findViewById<View>(R.id.base_full_spinner).isShown || shell.findViewById<View>(R.id.base_content_spinner).isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(alert, AppHost.dialogTexts())
    }

    @Test
    fun theOffersOtherButtonsReachTheScannerAndTheBasket() {
        // Decide later: the offer closes on the scanner, and the choice keeps it from being offered there again.
        var shell = tapInDialog(proceed(scanner()), "Decide later")
        assertEquals(R.id.scan_and_go_scanner, destination(shell))
        assertEquals("DECIDE_LATER", Preferences.getString("selectedDeliveryOption", ""))

        // The basket's review still offers it, without deciding later; not this time goes on to the till.
        shell = press(review(shell), R.id.scan_and_go_basket_proceed)
        assertEquals(setOf("Would you like your shopping delivered to your home?", "Schedule now", "Not this time"), AppHost.dialogTexts().toSet())
        shell = tapInDialog(shell, "Not this time")
        assertEquals(R.id.scan_and_go_move_to_pos, destination(shell))
        assertEquals("NO", Preferences.getString("selectedDeliveryOption", ""))
    }
}
