/*
 * Drives the stores tab through the running app under Robolectric: each test starts the shell with
 * TabScreens.startShell, selects the stores tab from the bottom navigation, picks a pager page
 * through its TabLayout, and then reads the visible rows, texts, started intents and the requests
 * recorded in Backend.log. TabScreens.prepare and release run around every test and reset the host
 * and StoresManager's process-wide lists, so anything a test changes (StoresService.clock or
 * available, device location, preferences) must be set before startShell for the app to see it
 * when it loads. Screens a tap opens are reached with AppHost.follow. Intents started along the
 * way are drained with AppHost.nextStarted, so that the next one read is the one under test.
 */
package com.welrovel.android

import android.app.Dialog
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welrovel.android.base.BaseActivity
import app.ui.SecurityPrefs
import com.welrovel.android.stores.StoresFragment
import com.welrovel.android.stores.map.MapFragment
import com.welrovel.device.MapRecorder
import com.welrovel.backend.Backend
import com.welrovel.backend.StoresService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import telemetry.Preferences

/** The stores tab: the store list from the store finder, its pages, the saved list, the search box. */
@RunWith(RobolectricTestRunner::class)
class StoresTabTest {
    /**
     * Runs before each test, so a test's own settings are applied on top of a fresh host and an
     * empty store list.
     */
    @Before
    fun prepare() = TabScreens.prepare()

    /**
     * Clears the stores and the saved list file after each test, so one test's loaded stores never
     * reach the next one in the same JVM.
     */
    @After
    fun release() = TabScreens.release()

    /**
     * Finds the StoresFragment among the children of the primary navigation fragment. The !! and
     * single() both throw unless the stores tab has been selected and settled, leaving exactly one
     * such fragment attached.
     */
    private fun storesFragment(shell: BaseActivity): StoresFragment =
        shell.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<StoresFragment>().single()

    /** The rows of one page of the stores pager: a letter heading, or a store's name. */
    private fun page(shell: BaseActivity, index: Int): List<String> {
        // Page fragments are found by the tag the pager's fragment adapter gives each page,
        // "android:switcher:<pager id>:<position>". A page the pager has not created yet makes the
        // !! throw.
        val fragment = storesFragment(shell).childFragmentManager.findFragmentByTag("android:switcher:${R.id.stores_view_pager}:$index")!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.stores_recycler_view)
        // Only rows the RecyclerView has attached are read, so rows scrolled off screen are
        // missing. Store rows carry stores_title_text and letter headings carry list_header_text;
        // a row with neither throws.
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            (it.findViewById<TextView>(R.id.stores_title_text) ?: it.findViewById(R.id.list_header_text)).text.toString()
        }
    }

    private fun pager(shell: BaseActivity) = shell.findViewById<ViewPager>(R.id.stores_view_pager)

    private fun showPage(shell: BaseActivity, index: Int) {
        // Selects the tab the way a tap would, so the app's own reaction runs (the nearest-stores
        // test shows it moving the pager back to the map). Settling lets the page load before it
        // is read.
        shell.findViewById<TabLayout>(R.id.stores_tabs).getTabAt(index)!!.select()
        AppHost.settle()
    }

    /** Taps the row of the store of that name on a page of the stores pager, and follows the app to the screen it opens. */
    private fun openStore(shell: BaseActivity, index: Int, name: String): BaseActivity {
        val fragment = storesFragment(shell).childFragmentManager.findFragmentByTag("android:switcher:${R.id.stores_view_pager}:$index")!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.stores_recycler_view)
        // The location permission the stores tab asked for is left unanswered.
        while (AppHost.nextStarted() != null) continue
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.stores_title_text)?.text?.toString() == name }.performClick()
        // Returns whichever activity the tap led to, which is then the screen with the store's
        // details.
        return AppHost.follow(shell)
    }

    /** The store details of Ashbury Cross (open 07:00-22:00, Sundays 10:00-16:00) at that time of a Wednesday. */
    private fun ashburyCrossAt(hour: Int, minute: Int = 0): BaseActivity {
        // Pins the time the store finder sees to a Wednesday at the given hour and minute. It is
        // set before the shell starts, so the opening state on the details screen depends on this
        // time alone.
        StoresService.clock = { LocalDateTime.of(2026, 12, 16, hour, minute) }
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        // Page 2 is the A to Z list (tabs: Map, Nearest, All stores). Ashbury Cross is its first
        // store, so its row is attached without scrolling.
        showPage(shell, 2)
        return openStore(shell, 2, "Ashbury Cross")
    }

    private fun tap(shell: BaseActivity, id: Int): BaseActivity {
        shell.findViewById<View>(id).performClick()
        return AppHost.follow(shell)
    }

    @Test
    fun tappingAStoreOpensItsDetailsWithItsServices() {
        // 10:00 lies within 07:00-22:00, so the summary reads "Open until 22:00".
        val shell = ashburyCrossAt(10)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ashbury Cross", "12 Market Street, Ashbury, XA1 4QS", "01632 960101",
            "Opening hours", "Open until 22:00", "Services")))
        // Opening one store makes two requests for id 1001: the store itself and its open state.
        assertTrue("GET /stores/1001" in Backend.log && "GET /stores/1001/open" in Backend.log)

        // The phone number opens the dialer, the map button the directions.
        shell.findViewById<View>(R.id.store_details_phone).performClick()
        // Intents are compared through toUri(0) because Intent does not override equals.
        assertEquals(Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:01632 960101")).toUri(0), AppHost.nextStarted()?.toUri(0))
        shell.findViewById<View>(R.id.map_navigate_button).performClick()
        // Directions go out as a geo URI whose query is the store's latitude and longitude.
        assertEquals("geo:0,0?q=51.4521,-0.9712", AppHost.nextStarted()?.data.toString())

        val services = tap(shell, R.id.store_details_option)
        assertTrue(TabScreens.texts(services).containsAll(listOf("Free parking", "Cash machine")))
    }

    @Test
    fun aStoreIsOpenOrClosedByTheTimeOfDayAndItsTimesMarkToday() {
        // 21:59 is one minute before closing, so the store is still open.
        ashburyCrossAt(21, 59).let { assertTrue("Open until 22:00" in TabScreens.texts(it)) }
        // Releasing and preparing again lets this test start a second, fresh app with a new clock.
        TabScreens.release()
        TabScreens.prepare()

        // 22:30 is past Wednesday's closing, so the next opening is Thursday's 07:00, shown as
        // "tomorrow".
        val shell = ashburyCrossAt(22, 30)
        assertTrue("Opens tomorrow at 07:00" in TabScreens.texts(shell))
        val times = tap(shell, R.id.store_details_opening_option)
        val texts = TabScreens.texts(times)
        assertTrue(texts.toString(), texts.containsAll(listOf("Closed now", "Opens tomorrow at 07:00", "Today", "07:00 - 22:00", "Sun", "10:00 - 16:00")))
        // Today's row of the week, Wednesday, in today's colour; the others not.
        val rows = times.findViewById<android.view.ViewGroup>(R.id.times_all_times_placeholder)
        // Maps each row's day label to its text colour. A repeated label would keep only the last
        // colour.
        val colours = (0 until rows.childCount).associate { i ->
            rows.getChildAt(i).findViewById<TextView>(R.id.store_time_day).let { it.text.toString() to it.currentTextColor }
        }
        // Exactly one day, Wednesday, may have iceland_blue. A second row in that colour, or
        // Wednesday without it, fails.
        assertEquals(listOf("Wed"), colours.filterValues { it == times.getColor(R.color.iceland_blue) }.keys.toList())
    }

    @Test
    fun theFavouriteStoreIsTheHomeScreensStore() {
        val shell = ashburyCrossAt(10)
        // The header's wishlist button makes this store the favourite, kept in SecurityPrefs by
        // its id.
        tap(shell, R.id.store_header_wishlist)

        assertEquals("1001", SecurityPrefs.favouriteStore)
        // Opens home the way the app's deep link does, with the GOTO_HOME action as an extra.
        val home = AppHost.start<BaseActivity>(Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", "NN4MIC::GOTO_HOME"))
        AppHost.settle()
        // isShown narrows the search to the home recycler on screen; single() throws if there is
        // none or more than one.
        val recycler = AppHost.views(home.window.decorView).single { it.id == R.id.homescreen_recycler && it.isShown } as RecyclerView
        // The module at position 5 must be scrolled into view, because
        // findViewHolderForAdapterPosition returns null for positions that are not bound.
        recycler.scrollToPosition(5)
        AppHost.settle()
        val module = AppHost.visibleTexts(recycler.findViewHolderForAdapterPosition(5)!!.itemView)
        assertTrue(module.toString(), module.containsAll(listOf("Your store", "Ashbury Cross")))

        // Tapped again, it is no longer the favourite.
        tap(shell, R.id.store_header_wishlist)
        // A second tap toggles it off, leaving the favourite as an empty string.
        assertEquals("", SecurityPrefs.favouriteStore)
    }

    @Test
    fun storesTabListsEveryStoreFromAToZ() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 2)

        // The first three texts are the tab titles, in pager order.
        assertEquals(listOf("Map", "Nearest", "All stores"), TabScreens.texts(shell).take(3))
        assertEquals(2, pager(shell).currentItem)
        // A letter heading comes only before the first store of that letter. Letters with no
        // store, such as F to L, get no heading.
        assertEquals(
            listOf("A", "Ashbury Cross", "B", "Bramblegate", "Brindlemoor", "C", "Cobble Hythe", "D", "Dunmere Park",
                "E", "Elverton", "M", "Marlow Heath"),
            page(shell, 2),
        )
        assertTrue("12 Market Street, Ashbury, XA1 4QS" in TabScreens.texts(shell))
        // The A to Z list comes from a single GET /stores.
        assertTrue("GET /stores" in Backend.log)
    }

    @Test
    fun nearestStoresPageFallsBackToTheMapWithoutLocation() {
        // No deviceAt call here, so the app has neither location permission nor a fix.
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 1)

        // Without a location the app moves the pager back to page 0, the map, and the nearest page
        // stays empty.
        assertEquals(0, pager(shell).currentItem)
        assertEquals(emptyList<String>(), page(shell, 1))
    }

    /**
     * Expected nearest-first order from the point deviceAt sets (51.46, -0.95); three tests share
     * it.
     */
    private val nearAshbury = listOf("Ashbury Cross", "Marlow Heath", "Cobble Hythe", "Brindlemoor", "Elverton", "Bramblegate", "Dunmere Park")

    @Test
    fun nearestStoresAreSortedByDistanceFromTheDevice() {
        // The location is set before the app starts, so the nearest list can be built on first
        // load.
        TabScreens.deviceAt(51.46, -0.95)
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 1)

        assertEquals(1, pager(shell).currentItem)
        assertEquals(nearAshbury, page(shell, 1))
        // Distances are shown in miles when the preference has not been set.
        assertTrue("1.1 miles" in TabScreens.texts(shell))
    }

    @Test
    fun withMilesTurnedOffDistancesAreInKilometres() {
        // Written before the app starts, so the list and the details both read it. 1.1 miles and
        // 1.7 km round the same distance.
        Preferences.putBoolean("miles_preference", false)
        TabScreens.deviceAt(51.46, -0.95)
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 1)
        assertTrue(TabScreens.texts(shell).toString(), "1.7 km" in TabScreens.texts(shell))

        val details = openStore(shell, 1, "Ashbury Cross")
        assertTrue(TabScreens.texts(details).toString(), "1.7 km away" in TabScreens.texts(details))
    }

    @Test
    fun withoutLocationTheNearestTabAsksForItThenListsTheNearestStores() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        // The TabLayout's first child is its tab strip, and the strip's second child is the
        // Nearest tab. A raw ACTION_DOWN is sent to it instead of select(), so the app's touch
        // handling runs and asks for location.
        val nearestTab = (shell.findViewById<TabLayout>(R.id.stores_tabs).getChildAt(0) as ViewGroup).getChildAt(1)
        nearestTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        AppHost.settle()
        val dialog = (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
        assertEquals(listOf("Turn on location", "Turn on location to see the stores nearest to you."), AppHost.visibleTexts(dialog))

        // The button opens the app's system settings, where the user allows location and comes back.
        AppHost.views(dialog).single { (it as? TextView)?.text == "Turn on location" && it.isClickable }.performClick()
        AppHost.settle()
        // !! fails the test if the dialog's button started nothing.
        val settings = AppHost.nextStarted()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Permission and location are granted while the app is "in" settings, before the result
        // comes back.
        TabScreens.deviceAt(51.46, -0.95)
        // Hands the settings activity's result back to the shell as RESULT_CANCELED (0) with no
        // data, as pressing back there would.
        shadowOf(shell).receiveResult(settings, 0, null)
        AppHost.settle()
        showPage(shell, 1)

        assertEquals(1, pager(shell).currentItem)
        assertEquals(nearAshbury, page(shell, 1))
    }

    @Test
    fun turningLocationOnListsTheNearestStores() {
        TabScreens.deviceAt(51.46, -0.95)
        // Permission is granted but location is switched off, so the nearest page starts empty.
        shadowOf(AppHost.app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        assertEquals(emptyList<String>(), page(shell, 1))

        shadowOf(AppHost.app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // This is the broadcast LocationManager sends when providers change; the app lists the
        // nearest stores once it arrives.
        AppHost.app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        AppHost.settle()
        assertEquals(nearAshbury, page(shell, 1))
    }

    @Test
    fun searchListsTheStoresNearestThePlaceOrSaysItFoundNone() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        // Drains the intents started so far, so that follow reaches the search screen.
        while (AppHost.nextStarted() != null) continue
        search(shell, R.id.stores_search_edit, "Kettleby")
        val results = AppHost.follow<BaseActivity>(shell)
        val list = results.findViewById<RecyclerView>(R.id.search_recycler_view)
        // The place is geocoded first, and the three stores nearest it are listed nearest first.
        assertEquals(listOf("Elverton", "Brindlemoor", "Bramblegate"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.stores_title_text).text.toString() })
        assertTrue(Backend.log.any { it.startsWith("GET /geocode?q=Kettleby") })

        // The second search runs in the results screen's own box and opens no new screen.
        search(results, R.id.search_search_edit, "Atlantis")
        val texts = TabScreens.texts(results)
        assertTrue(texts.toString(), texts.containsAll(listOf("Stores near Atlantis", "Sorry, we found no stores near Atlantis.")))
        // When nothing is found the same RecyclerView is hidden, and the message shows in its
        // place.
        assertFalse(list.isShown)
    }

    @Test
    fun theMapPinsEveryStoreAndAPinsInfoWindowOpensTheStore() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 0)
        // Page 0 of the pager is the MapFragment.
        val fragment = storesFragment(shell).childFragmentManager.findFragmentByTag("android:switcher:${R.id.stores_view_pager}:0") as MapFragment
        // MapRecorder reads back the camera moves, markers and info window of the fragment's
        // GoogleMap.
        val map = MapRecorder.of(fragment.googleMap!!)

        // The first camera move is compared to within 1e-4 degrees.
        assertEquals(52.6, map.moves.first().target!!.latitude, 1e-4)
        assertEquals(-1.5, map.moves.first().target!!.longitude, 1e-4)
        assertEquals(listOf("Ashbury Cross", "Bramblegate", "Brindlemoor", "Cobble Hythe", "Dunmere Park", "Elverton", "Marlow Heath"),
            map.markers.map { it.title }.sortedBy { it })
        val pin = map.markers.single { it.title == "Ashbury Cross" }
        map.tap(pin)
        assertTrue(AppHost.views(map.infoWindow!!).filterIsInstance<TextView>().map { it.text.toString() }
            .containsAll(listOf("Ashbury Cross", "12 Market Street, Ashbury, XA1 4QS", "Store details")))

        // Drains earlier intents, so follow reaches the screen the info window opens.
        while (AppHost.nextStarted() != null) continue
        map.tapInfoWindow(pin)
        assertTrue("01632 960101" in TabScreens.texts(AppHost.follow(shell)))
    }

    /**
     * Puts the term in the box and fires IME_ACTION_SEARCH, as the keyboard's search key would,
     * then settles.
     */
    private fun search(shell: BaseActivity, box: Int, term: String) {
        val search = shell.findViewById<TextView>(box)
        search.text = term
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.settle()
    }

    @Test
    fun savedStoreListIsShownWhileTheStoreFinderIsDown() {
        val shell = TabScreens.startShell()
        // Signed in, so that the other tabs, opened on the way, send nobody home either.
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        // The first visit loads the list while the store finder is up, and the app saves it.
        TabScreens.select(shell, R.id.stores)
        // The store finder goes down before the second visit.
        StoresService.available = false
        TabScreens.select(shell, R.id.home)
        // Leaving the tab and coming back makes the app ask for the stores again, which now fails.
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 2)

        assertFalse(ShadowToast.showedToast("Something went wrong. Please try again."))
        // Drains every intent started; none of them may send the user home.
        assertFalse("NN4MIC::GOTO_HOME" in generateSequence { AppHost.nextStarted() }.map { it.getStringExtra("ACTION") }.toList())
        // 13 rows, 7 stores and 6 headings, come from the saved list.
        assertEquals(13, page(shell, 2).size)
        // Both visits requested the list; only the first answer was served.
        assertEquals(2, Backend.log.count { it == "GET /stores" })
    }

    @Test
    fun storeFinderDownWithNothingSavedSendsTheUserHome() {
        // Down from the start, and forgetSession deleted the saved file, so there is nothing to
        // fall back on.
        StoresService.available = false
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)

        assertTrue(ShadowToast.showedToast("Something went wrong. Please try again."))
        assertEquals("NN4MIC::GOTO_HOME", AppHost.nextStarted()?.getStringExtra("ACTION"))
    }

    @Test
    fun searchBoxOpensTheSearchForTheTermTyped() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        val search = shell.findViewById<TextView>(R.id.stores_search_edit)
        // The tab does not search by itself: it hands the term to a search screen.
        search.text = "XB3"
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.settle()

        // !! fails the test if the search action started nothing.
        val next = AppHost.nextStarted()!!
        assertEquals("NN4MIC::GOTO_STORE_SEARCH", next.getStringExtra("ACTION"))
        assertEquals("XB3", next.getStringExtra("SEARCH_TERM"))
    }
}
