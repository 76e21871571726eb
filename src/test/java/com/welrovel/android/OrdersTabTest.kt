/*
 * Tests the orders tab by starting the app shell through TabScreens, signing a customer in,
 * selecting the orders tab and reading the order list row by row. Each row is read by scrolling
 * the RecyclerView to its position and settling, so that its view holder exists, then taking its
 * visible texts, its progress icons or its connector colours. Other tests follow the intents a tap
 * starts through AppHost and check the home screen's orders module. The rest cover the empty,
 * signed-out and offline states. Each test begins with TabScreens.prepare in @Before and ends with
 * TabScreens.release in @After.
 */
package com.welrovel.android

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.ActionRegistry
import homescreen.HomescreenAdapter
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.homescreen.modules.activeorder.OrderModule
import com.welrovel.android.orders.OrderDetailsWebViewFragment
import com.welrovel.backend.Backend
import com.welrovel.backend.OrdersService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The orders tab: the signed-in customer's orders from the order history service, their progress, tracking and details, and its other states. */
@RunWith(RobolectricTestRunner::class)
class OrdersTabTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun ordersTabListsTheCustomersOrders() {
        // rows gives one list of visible texts per adapter item, in adapter order, so rows below
        // the first screen are read too.
        val rows = rows(signedInOrders())

        // Current orders first, the closest delivery first; the failed order and the card top-up are not orders to list.
        val orderNumbers = Regex("Order [A-Z]{2}\\d+")
        // single throws unless a row holds exactly one matching text, and Regex.matches needs the
        // whole text to match, so each row must show its order number as a text of its own.
        assertEquals(listOf("Order HD10048502", "Order HD10048377", "Order HD10048211", "Order HD10047150"), rows.map { it.single(orderNumbers::matches) })
        // Each row must show exactly one of the two labels; the list pairs them with the rows in
        // the order above.
        assertEquals(listOf("Current order", "Current order", "Current order", "Past order"), rows.map { it.single(listOf("Current order", "Past order")::contains) })
        val states = listOf("Out for delivery", "Being picked", "Order placed", "Delivered")
        // The state list doubles as the expected order, top row first.
        assertEquals(states, rows.map { it.single(states::contains) })
        // The price is the row's only text that starts with "£".
        assertEquals(listOf("£4.35", "£6.70", "£11.60", "£10.65"), rows.map { it.single { text -> text.startsWith("£") } })
        // The count is the row's only all-digit text; row 1's "3" and "£6.70" match the Total line
        // of that order's details page in aRowOpensThatOrdersDetails.
        assertEquals(listOf("3", "3", "4", "6"), rows.map { it.single { text -> text.all(Char::isDigit) } })
        // Every row shows the same delivery address.
        assertTrue(rows.all { "14 Larch Close, XA1 7LC" in it })
        // Only the home delivery that comes today can be tracked.
        assertEquals(listOf(true, false, false, false), rows.map { "Track my order" in it })
        // Backend.log holds request lines, and `in` needs an exact entry, so the list must come
        // from a plain GET /orders.
        assertTrue("GET /orders" in Backend.log)
    }

    @Test
    fun eachOrderShowsHowFarItHasGot() {
        val shell = signedInOrders()

        // Being picked (step 2): placed and picked are done, its way to the door is not.
        val picking = row(shell, 1).findViewById<View>(R.id.order_progress_view)
        // Row 1's progress view holds three step labels.
        assertEquals(listOf("Placed", "Picked", "On its way"), AppHost.visibleTexts(picking))
        // createdFromResId gives the drawable resource each step image was loaded from, so the
        // check compares resource ids and not pixels.
        assertEquals(listOf(R.drawable.icn_order_active, R.drawable.icn_order_active, R.drawable.icn_order_inactive), icons(picking))
        // Two connectors join the three steps. ColorDrawable holds a resolved colour, so the
        // expected resources go through shell.getColor: the left connector is blue, the right one
        // grey.
        assertEquals(listOf(R.color.iceland_blue, R.color.divider_grey).map(shell::getColor), connectors(picking))
        // A delivered order is past: every step greyed.
        val delivered = row(shell, 3).findViewById<View>(R.id.order_progress_view)
        // Row 3 is the delivered order.
        assertEquals(List(3) { R.drawable.icn_order_past }, icons(delivered))
        assertEquals(List(2) { shell.getColor(R.color.iceland_medium_grey) }, connectors(delivered))
    }

    @Test
    fun trackingAnOrderOpensItsTrackingPageInTheBrowser() {
        val shell = signedInOrders()
        // Row 0 is the order out for delivery, the only row with a tracking button in
        // ordersTabListsTheCustomersOrders.
        row(shell, 0).findViewById<View>(R.id.order_track_my_order_btn).performClick()

        // nextStarted gives the next intent the app started, or null. requireNotNull turns null
        // into a readable failure.
        val browser = requireNotNull(AppHost.nextStarted()) { "the tap started nothing" }
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The home-delivery prefix, then the check digit and the order's number in base 36.
        assertEquals("https://track.example/order/HDbqqsxi", browser.dataString)
    }

    @Test
    fun aRowOpensThatOrdersDetails() {
        val shell = signedInOrders()
        // Row 1 is HD10048377, whose details the assertions below expect.
        row(shell, 1).findViewById<View>(R.id.order_view_more_button).performClick()
        // The captured intent is started and followed to the top activity, which is returned as
        // BaseActivity.
        val details = AppHost.follow<BaseActivity>(AppHost.start(requireNotNull(AppHost.nextStarted()) { "the tap started nothing" }))

        // The fragment names are passed as the failure message, so a miss shows what was on
        // screen.
        assertTrue(AppHost.visibleFragments(details).toString(), "OrderDetailsWebViewFragment" in AppHost.visibleFragments(details))
        assertEquals("Order details", details.baseBinding.toolbarBinding.title.text.toString())
        // lastLoadDataWithBaseURL records the last loadDataWithBaseURL call; it is null when the
        // web view got none.
        val page = requireNotNull(shadowOf(details.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL) { "no page shown" }
        // The checks below match exact substrings of the HTML, so any extra whitespace between
        // tags would fail them.
        assertTrue(page.data, "<h1>Order HD10048377</h1><p>Being picked</p>" in page.data)
        assertTrue(page.data, "<tr><td>Frozen garden peas 1kg</td><td>2</td><td>£3.50</td></tr>" in page.data)
        assertTrue(page.data, "<th>Total</th><td>3</td><td>£6.70</td>" in page.data)
        assertEquals("text/html", page.mimeType)
        // A link in the page goes nowhere: only the details page loads in this web view.
        val web = details.findViewById<WebView>(R.id.webview)
        Backend.log.clear()
        // A true return from shouldOverrideUrlLoading means the client took the URL and the web
        // view does not load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://web.example/info/delivery"))
        AppHost.settle()
        // The log is cleared just above, so any proxy request here came from the link.
        assertFalse(Backend.log.toString(), Backend.log.any { it.startsWith("GET /web/proxy") })
        assertNull(shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun detailsThatCannotBeHadSayWhyAndLeave() {
        // Signs in before the link is built, so the refusal is about the order and not the
        // session.
        TabScreens.signedInShell()
        // Another customer's order, without its token.
        val link = OrderDetailsWebViewFragment.createOrderDetailsWebviewIntent(AppHost.app, "HD10048630", "0000")
        // Opens the details screen straight from the link's intent, without going through a row.
        val screen = AppHost.follow<BaseActivity>(AppHost.start(link))

        assertEquals("We couldn't find that order.", ShadowToast.getTextOfLatestToast())
        // The screen may stay, but the details fragment must not show.
        assertFalse("OrderDetailsWebViewFragment" in AppHost.visibleFragments(screen))
    }

    @Test
    fun homeShowsTheActiveOrderThatComesFirst() {
        TabScreens.signedInShell()
        val home = AppHost.follow<BaseActivity>(AppHost.start(
            Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction("GOTO_HOME"))
        ))
        val recycler = home.findViewById<RecyclerView>(R.id.homescreen_recycler)
        // Finds the first home module of type "orders". first throws if there is none, and
        // adapter!! throws if the recycler has no adapter.
        val position = (0 until recycler.adapter!!.itemCount).first { (recycler.adapter as HomescreenAdapter).getItem(it).type == "orders" }
        recycler.scrollToPosition(position)
        // findViewHolderForAdapterPosition returns null for a position not laid out, so the scroll
        // has to settle first.
        AppHost.settle()

        val module = recycler.findViewHolderForAdapterPosition(position)!!.itemView as OrderModule
        assertTrue(module.moduleShown)
        val texts = AppHost.visibleTexts(module)
        // HD10048502 is also the orders tab's top row, the closest current delivery.
        assertTrue(texts.toString(), "Order HD10048502" in texts)
        assertTrue(texts.toString(), "Out for delivery" in texts)
    }

    @Test
    fun customerWithoutOrdersSeesTheEmptyState() {
        val shell = TabScreens.startShell()
        // Signs in with a customer other than the one in TabScreens.signedInShell, before the tab
        // is opened.
        TabScreens.signIn("jo.lindqvist@mail.example", "Heron-Lake-3")
        TabScreens.select(shell, R.id.orders)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "No orders yet" in texts)
        assertTrue(texts.toString(), "Your online orders will show here once you've placed one." in texts)
        // Nothing was started, so the user stays on the tab.
        assertNull(AppHost.nextStarted())
    }

    @Test
    fun signedOutTheServiceRefusesAndTheUserIsSentHome() {
        val shell = TabScreens.startShell()
        // No sign-in happens, so the orders request goes out signed out.
        TabScreens.select(shell, R.id.orders)

        assertEquals("Please sign in to carry on.", ShadowToast.getTextOfLatestToast())
        // The sign-in prompt is a toast, then a GOTO_HOME action carried in the intent's "ACTION"
        // extra.
        assertEquals("NN4MIC::GOTO_HOME", AppHost.nextStarted()?.getStringExtra("ACTION"))
    }

    @Test
    fun withoutNetworkTheEmptyStateShowsAndTheUserStays() {
        val shell = TabScreens.signedInShell()
        // Set before the tab is selected, so the tab's first fetch already finds the service down.
        OrdersService.reachable = false
        TabScreens.select(shell, R.id.orders)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "No orders yet" in texts)
        assertFalse(texts.toString(), texts.any { it.startsWith("Order HD") })
        // The list itself is hidden, not just empty.
        assertEquals(View.GONE, shell.findViewById<View>(R.id.orders_recycler_view).visibility)
        assertNull(AppHost.nextStarted())
    }

    /** Signs the customer with orders in and opens the orders tab. */
    private fun signedInOrders(): BaseActivity {
        val shell = TabScreens.signedInShell()
        TabScreens.select(shell, R.id.orders)
        return shell
    }

    /** The order list's row at that place, scrolled into view. */
    private fun row(shell: BaseActivity, position: Int): View {
        val list = shell.findViewById<RecyclerView>(R.id.orders_recycler_view)
        // Scrolls and settles before the lookup, which returns null for rows not laid out.
        list.scrollToPosition(position)
        AppHost.settle()
        return requireNotNull(list.findViewHolderForAdapterPosition(position)) { "no row $position" }.itemView
    }

    /** The texts of every row, scrolling down the list. */
    private fun rows(shell: BaseActivity): List<List<String>> =
        (0 until shell.findViewById<RecyclerView>(R.id.orders_recycler_view).adapter!!.itemCount).map { AppHost.visibleTexts(row(shell, it)) }

    /**
     * Left, middle and right step images, in that order.
     */
    private fun icons(progress: View): List<Int> =
        listOf(R.id.order_progress_left_image_view, R.id.order_progress_middle_image_view, R.id.order_progress_right_image_view)
            .map { shadowOf(progress.findViewById<ImageView>(it).drawable).createdFromResId }

    /**
     * The cast throws if a connector's background is not a ColorDrawable.
     */
    private fun connectors(progress: View): List<Int> = listOf(R.id.order_progress_left_view, R.id.order_progress_right_view)
        .map { (progress.findViewById<View>(it).background as ColorDrawable).color }
}
