package com.welrovel.android

import android.view.View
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
import org.robolectric.shadows.ShadowToast

/** The orders tab: the signed-in customer's orders from the order history service, and its other states. */
@RunWith(RobolectricTestRunner::class)
class OrdersTabTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun ordersTabListsTheCustomersOrders() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        TabScreens.select(shell, R.id.orders)

        val texts = TabScreens.texts(shell)
        // The order still to come first; the failed order and the card top-up are not orders to list.
        val orderNumbers = Regex("Order [A-Z]{2}\\d+")
        assertEquals(listOf("Order HD10048211", "Order HD10047150"), texts.filter(orderNumbers::matches))
        assertEquals(listOf("Current order", "Past order"), texts.filter { it.endsWith(" order") })
        assertEquals(listOf("£11.60", "£10.65"), texts.filter { it.startsWith("£") })
        assertEquals(listOf("4", "6"), texts.filter { it.all(Char::isDigit) })
        assertTrue(texts.toString(), "14 Larch Close, XA1 7LC" in texts)
        assertFalse(texts.toString(), "No orders yet" in texts)
        assertTrue("GET /orders" in Backend.log)
    }

    @Test
    fun customerWithoutOrdersSeesTheEmptyState() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("jo.lindqvist@mail.example", "Heron-Lake-3")
        TabScreens.select(shell, R.id.orders)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "No orders yet" in texts)
        assertTrue(texts.toString(), "Your online orders will show here once you've placed one." in texts)
        assertNull(AppHost.nextStarted())
    }

    @Test
    fun signedOutTheServiceRefusesAndTheUserIsSentHome() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.orders)

        assertEquals("Please sign in to carry on.", ShadowToast.getTextOfLatestToast())
        assertEquals("NN4MIC::GOTO_HOME", AppHost.nextStarted()?.getStringExtra("ACTION"))
    }

    @Test
    fun withoutNetworkTheEmptyStateShowsAndTheUserStays() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        OrdersService.reachable = false
        TabScreens.select(shell, R.id.orders)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "No orders yet" in texts)
        assertFalse(texts.toString(), texts.any { it.startsWith("Order HD") })
        assertEquals(View.GONE, shell.findViewById<View>(R.id.orders_recycler_view).visibility)
        assertNull(AppHost.nextStarted())
    }
}
