/*
 * Tests topping up the card under Robolectric. Each test signs in through TabScreens, opens the
 * card tab and taps "Top up", then picks or types an amount. The payment screen hosts a web page,
 * which AppHost drives as a user would: filling in the card, taking the PayPal popup through the
 * app's bridge, or pressing back. AppHost.follow then reaches wherever the app went next: the
 * receipt, the card tab or the top-up screen again. The checks read the navigation destination
 * ids, the visible texts, Backend.log and TopUpService.pending. Every test starts from a balance
 * of £4.35.
 */
package com.welrovel.android

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.PopupBridgeClient
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.AccountService
import com.welrovel.backend.AddressService
import com.welrovel.backend.Backend
import com.welrovel.backend.TopUpService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Topping up the card from the card tab: the amount, the payment page (its part done as the page
 * would, AppHost.payOnThePage), the receipt and the card's new balance.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpTest {
    /**
     * Resets the host and the app's process-wide session before each test, so every test starts
     * signed out.
     */
    @Before
    fun prepare() = TabScreens.prepare()

    /**
     * Drops the session and store state after each test, so the next test signs in again from
     * scratch.
     */
    @After
    fun release() = TabScreens.release()

    /** The signed-in customer's top-up screen, opened from the card tab. */
    private fun topUpScreen(): BaseActivity {
        // Starts the app and signs in the same account in every test, so the balance always starts
        // at £4.35.
        val shell = TabScreens.signedInShell()
        TabScreens.select(shell, R.id.card)
        return TabScreens.tap(shell, "Top up")
    }

    @Test
    fun presetTopUpPaidShowsTheReceiptAndTheNewBalance() {
        var shell = topUpScreen()
        assertTrue(TabScreens.texts(shell).toString(), "Current balance £4.35" in TabScreens.texts(shell))
        // Picking the £20 preset updates the projection at once: 4.35 + 20 = 24.35.
        TabScreens.tap(shell, "£20.00")
        assertTrue(TabScreens.texts(shell).toString(), "New balance £24.35" in TabScreens.texts(shell))
        // The button's label follows the chosen amount, so tapping it by its text selects this
        // amount.
        shell = TabScreens.tap(shell, "Top up £20")
        assertEquals(R.id.payment, shell.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(shell).toString(), "Billing address" in TabScreens.texts(shell))

        // paymentPage returns the payment screen's WebView; payOnThePage completes the page's card
        // form with that number.
        AppHost.payOnThePage(AppHost.paymentPage(shell)!!, "4929 0000 0000 6")
        val receipt = AppHost.follow<BaseActivity>(shell)
        assertEquals(R.id.order_complete, receipt.currentNavController?.value?.currentDestination?.id)
        val texts = TabScreens.texts(receipt)
        val today = Date()
        // The top-up is dated the day it is paid, its day with its ordinal: 1st, 2nd, 3rd, 4th... 11th, 12th, 13th... 21st, 22nd, 23rd...
        val day = SimpleDateFormat("d", Locale.US).format(today).toInt()
        // 11 to 13 are checked first because they take "th" although they end in 1, 2 or 3: 12
        // gives "12th", 22 gives "22nd".
        val ordinal = when {
            day in 11..13 -> "th"
            day % 10 == 1 -> "st"
            day % 10 == 2 -> "nd"
            day % 10 == 3 -> "rd"
            else -> "th"
        }
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "£20.00", "New balance £24.35", "Card ending 0018", "Order TU10046556", "Paid by card",
            SimpleDateFormat("EEEE", Locale.US).format(today), "$day$ordinal " + SimpleDateFormat("MMMM yyyy", Locale.US).format(today),
        )))
        // The top-up is posted first, then the receipt fetches the order by its number.
        assertTrue(Backend.log.toString(), "POST /topup" in Backend.log && "GET /orders/TU10046556" in Backend.log)

        // Done returns to the card tab, which shows the new balance.
        val card = TabScreens.tap(receipt, "Done")
        assertEquals(R.id.card, card.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(card).toString(), "Balance £24.35" in TabScreens.texts(card))
    }

    @Test
    fun amountsOutsideTheLimitsAreRefused() {
        val shell = topUpScreen()
        // Above the upper limit the amount is held at £250: 4.35 + 250 = 254.35.
        shell.findViewById<EditText>(R.id.top_up_amount_text_view).setText("50000")
        AppHost.settle()
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Top up £250", "New balance £254.35")))

        // This entry falls below the minimum, so the minimum message shows instead of a new
        // balance.
        shell.findViewById<EditText>(R.id.top_up_amount_text_view).setText("300")
        AppHost.settle()
        assertTrue(TabScreens.texts(shell).toString(), "The smallest top-up is £5.00" in TabScreens.texts(shell))

        // The amount's digits deleted leave only the pound sign, which changes nothing.
        shell.findViewById<EditText>(R.id.top_up_amount_text_view).setText("£")
        AppHost.settle()
        assertTrue(TabScreens.texts(shell).toString(), "The smallest top-up is £5.00" in TabScreens.texts(shell))
    }

    @Test
    fun declinedPaymentShowsWhyAndLeavesTheBalance() {
        var shell = topUpScreen()
        // Uses the £10 preset button, so the amount field is never typed into.
        shell = TabScreens.tap(shell, "Top up £10")
        AppHost.payOnThePage(AppHost.paymentPage(shell)!!, "4000000000000002")
        shell = AppHost.follow(shell)

        // A declined payment leaves the user on the top-up screen rather than the receipt.
        assertEquals(R.id.top_up, shell.currentNavController?.value?.currentDestination?.id)
        // The dialog's texts, button first then message.
        val dialog = AppHost.dialogTexts()
        assertEquals(listOf("OK", "Your bank declined the payment. Try another card."), dialog)
        // No order is fetched, since none was made.
        assertFalse(Backend.log.toString(), Backend.log.any { it.startsWith("GET /orders/") })
        assertTrue(TabScreens.texts(shell).toString(), "Current balance £4.35" in TabScreens.texts(shell))
    }

    @Test
    fun payingWithPayPalSignsInThroughThePopupBridge() {
        val shell = TabScreens.tap(topUpScreen(), "Top up £10")
        val web = AppHost.paymentPage(shell)!!
        // The page's other choice: while PayPal's page shows, the app hides the billing address.
        AppHost.goTo(web, Regex("<a href=\"([^\"]+)\">Pay with PayPal").find(AppHost.openPage(web))!!.groupValues[1])
        // Hiding the billing address is the app's reaction to the page moving to PayPal.
        assertFalse(shell.findViewById<View>(R.id.payment_address).isShown)

        // Its button opens the wallet's sign-in in a popup through the app's bridge; the browser signs in and comes back.
        val (signIn, returnPath) = Regex("popupBridge\\.open\\(\"([^\"]+)\" \\+ encodeURIComponent\\(popupBridge\\.getReturnUrlPrefix\\(\\) \\+ \"([^\"]+)\"")
            .find(AppHost.openPage(web))!!.destructured
        // Fetches the object the app registered on the WebView as "popupBridge" and calls open on
        // it, as the page's script would. The argument is the sign-in address followed by the
        // URL-encoded return address, built from the bridge's prefix and the page's path.
        val bridge = shadowOf(web).getJavascriptInterface("popupBridge") as PopupBridgeClient
        bridge.open(signIn + URLEncoder.encode(bridge.returnUrlPrefix + returnPath, "UTF-8"))
        // inTheBrowser runs the popup intent. The lambda posts the wallet sign-in and returns the
        // Location redirect, which brings the flow back to the app activity returned here.
        val app = AppHost.inTheBrowser(AppHost.nextStarted()!!) { popup ->
            AppHost.pageRequest(popup, "email=alex.morgan%40mail.example&password=Wallet-Kestrel-8").getHeaderField("Location")
        } as BaseActivity

        // Back in the app, the bridge hands the popup's result to the page, whose script pays with it.
        val result = Regex("onComplete\\(null, (\\{.*})\\);").find(shadowOf(web).lastEvaluatedJavascript)!!.groupValues[1]
        // The checkout value from the bridge result's queryItems is posted to the page's charge
        // address, completing the payment.
        AppHost.submit(web, "/paypal/charge", "checkout=" + Backend.json.readTree(result)["queryItems"]["checkout"].asText())
        val receipt = AppHost.follow<BaseActivity>(app)
        assertEquals(R.id.order_complete, receipt.currentNavController?.value?.currentDestination?.id)
        // The PayPal top-up adds £10: 4.35 + 10 = 14.35.
        assertTrue(TabScreens.texts(receipt).toString(), TabScreens.texts(receipt).containsAll(listOf("£10.00", "Paid with PayPal", "New balance £14.35")))
    }

    @Test
    fun backFromThePaymentPageCancelsTheTopUp() {
        val shell = TabScreens.tap(topUpScreen(), "Top up £10")
        val web = AppHost.paymentPage(shell)!!
        // The page must be loaded before back is pressed, so that leaving has a page to redirect.
        AppHost.openPage(web)
        // onBackPressed is deprecated, hence the suppression; it is kept here to trigger the app's
        // back handling.
        @Suppress("DEPRECATION") shell.onBackPressed()
        AppHost.settle()
        // Back returns to the top-up screen with the balance unchanged.
        assertEquals(R.id.top_up, shell.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(shell).toString(), "Current balance £4.35" in TabScreens.texts(shell))

        // Leaving, the app sent the page to its cancel address, which drops the top-up set up.
        AppHost.openPage(web)
        // Reopening the page loads the address the app sent it to when leaving.
        assertTrue(Backend.log.toString(), "GET /topup/cancel" in Backend.log)
        // The top-up set up for the payment is gone from the pending ones.
        assertTrue(TopUpService.pending.isEmpty())
    }

    @Test
    fun anotherBillingAddressPickedFromTheListIsTheOneTheTopUpBills() {
        // Adds a second, non-preferred address to the account's book before the app starts, so it
        // appears in the list.
        AddressService.book(AccountService.account("alex.morgan@mail.example", "Marmalade#42")!!) += mutableMapOf<String, Any?>(
            "address_id" to "adr-quarry", "first_name" to "Alex", "address1" to "3 Quarry Row", "city" to "Ashby",
            "postal_code" to "XD2 5QR", "preferred" to false, "creation_date" to "2026-02-01T00:00:00Z",
        )
        val shell = TabScreens.tap(topUpScreen(), "Top up £10")
        // The payment screen first shows the preferred address.
        assertTrue(TabScreens.texts(shell).toString(), "14 Larch Close, XA1 7LC" in TabScreens.texts(shell))

        // Change opens the account's address list.
        TabScreens.tap(shell, "Change")
        assertEquals(R.id.account_address, shell.currentNavController?.value?.currentDestination?.id)
        // Only attached rows are searched, for the one whose first line is the added address.
        val list = shell.findViewById<RecyclerView>(R.id.address_recycler)
        (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.address_title_line_1).text == "3 Quarry Row" }.performClick()
        AppHost.settle()

        // Picking an address returns straight to the payment screen.
        assertEquals(R.id.payment, shell.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(shell).toString(), "3 Quarry Row, Ashby, XD2 5QR" in TabScreens.texts(shell))
        // Opening the page sends the chosen address along with the top-up.
        AppHost.openPage(AppHost.paymentPage(shell)!!)
        // single() requires exactly one pending top-up. The address it bills is reduced to its
        // first line and postcode, without the city.
        assertEquals("3 Quarry Row, XD2 5QR", TopUpService.pending.values.single().billedTo)
    }
}
