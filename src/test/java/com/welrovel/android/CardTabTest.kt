package com.welrovel.android

import com.welrovel.backend.Backend
import com.welrovel.backend.CardService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The card tab: the signed-in customer's bonus card from the card service, and the states without one. */
@RunWith(RobolectricTestRunner::class)
class CardTabTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun cardTabShowsTheCustomersCard() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Balance £4.35" in texts)
        assertTrue(texts.toString(), "Top up" in texts)
        assertTrue(texts.toString(), "Recent activity" in texts)
        assertEquals(listOf("GET /account/card-status", "GET /cards"), Backend.log.filter { it.endsWith("/card-status") || it.endsWith("/cards") })
    }

    @Test
    fun customerWithoutACardIsOfferedOne() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("sam.okafor@mail.example", "Bluebell!7")
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Collect rewards every time you shop" in texts)
        assertTrue(texts.toString(), "Add my card" in texts)
        assertTrue(texts.toString(), "Get a digital card" in texts)
        assertFalse(texts.toString(), "Top up" in texts)
    }

    @Test
    fun cardStillBeingSetUpSaysSo() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("jo.lindqvist@mail.example", "Heron-Lake-3")
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Your card is on its way" in texts)
        assertFalse(texts.toString(), "Add my card" in texts)
    }

    @Test
    fun cardServiceDownSaysSoInsteadOfACard() {
        CardService.serviceAlive = false
        val shell = TabScreens.startShell()
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Your card is taking a break" in texts)
        assertFalse(texts.toString(), texts.any { it.startsWith("Balance") })
        assertFalse("GET /cards" in Backend.log)
    }

    @Test
    fun withoutNetworkAndNoSavedCardTheOfflineMessageShows() {
        CardService.reachable = false
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "You're offline" in texts)
        assertTrue(texts.toString(), "Connect to the internet to see your card." in texts)
        assertFalse(texts.toString(), "Add my card" in texts)
    }

    @Test
    fun withoutNetworkTheSavedCardShowsWithoutItsBalance() {
        val shell = TabScreens.startShell()
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        TabScreens.select(shell, R.id.card)
        CardService.reachable = false
        TabScreens.select(shell, R.id.home)
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Balance unavailable offline" in texts)
        assertTrue(texts.toString(), "Top up when back online" in texts)
        assertFalse(texts.toString(), "Balance £4.35" in texts)
    }
}
