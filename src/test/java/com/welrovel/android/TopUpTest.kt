package com.welrovel.android

import android.app.Dialog
import android.widget.EditText
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Topping up the card from the card tab: the amount, the payment page (its part done as the page
 * would, AppHost.payOnThePage), the receipt and the card's new balance.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    /** The signed-in customer's top-up screen, opened from the card tab. */
    private fun topUpScreen(): BaseActivity {
        val shell = TabScreens.startShell()
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        TabScreens.select(shell, R.id.card)
        return TabScreens.tap(shell, "Top up")
    }

    @Test
    fun presetTopUpPaidShowsTheReceiptAndTheNewBalance() {
        var shell = topUpScreen()
        assertTrue(TabScreens.texts(shell).toString(), "Current balance £4.35" in TabScreens.texts(shell))
        TabScreens.tap(shell, "£20.00")
        assertTrue(TabScreens.texts(shell).toString(), "New balance £24.35" in TabScreens.texts(shell))
        shell = TabScreens.tap(shell, "Top up £20")
        assertEquals(R.id.payment, shell.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(shell).toString(), "Billing address" in TabScreens.texts(shell))

        AppHost.payOnThePage(AppHost.paymentPage(shell)!!, "4929 0000 0000 6")
        val receipt = AppHost.follow<BaseActivity>(shell)
        assertEquals(R.id.order_complete, receipt.currentNavController?.value?.currentDestination?.id)
        val texts = TabScreens.texts(receipt)
        val today = Date()
        val day = SimpleDateFormat("d", Locale.US).format(today)
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "£20.00", "New balance £24.35", "Card ending 0018", "Order TU10046556", "Paid by card",
            SimpleDateFormat("EEEE", Locale.US).format(today),
        )))
        assertTrue(texts.toString(), texts.any { it.startsWith(day) && it.endsWith(SimpleDateFormat("MMMM yyyy", Locale.US).format(today)) })
        assertTrue(Backend.log.toString(), "POST /topup" in Backend.log && "GET /orders/TU10046556" in Backend.log)

        val card = TabScreens.tap(receipt, "Done")
        assertEquals(R.id.card, card.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(card).toString(), "Balance £24.35" in TabScreens.texts(card))
    }

    @Test
    fun amountsOutsideTheLimitsAreRefused() {
        val shell = topUpScreen()
        shell.findViewById<EditText>(R.id.top_up_amount_text_view).setText("50000")
        AppHost.settle()
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Top up £250", "New balance £254.35")))

        shell.findViewById<EditText>(R.id.top_up_amount_text_view).setText("300")
        AppHost.settle()
        assertTrue(TabScreens.texts(shell).toString(), "The smallest top-up is £5.00" in TabScreens.texts(shell))
    }

    @Test
    fun declinedPaymentShowsWhyAndLeavesTheBalance() {
        var shell = topUpScreen()
        shell = TabScreens.tap(shell, "Top up £10")
        AppHost.payOnThePage(AppHost.paymentPage(shell)!!, "4000000000000002")
        shell = AppHost.follow(shell)

        assertEquals(R.id.top_up, shell.currentNavController?.value?.currentDestination?.id)
        val dialog = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let { AppHost.visibleTexts(it.window!!.decorView) }
        assertEquals(listOf("OK", "Your bank declined the payment. Try another card."), dialog)
        assertFalse(Backend.log.toString(), Backend.log.any { it.startsWith("GET /orders/") })
        assertTrue(TabScreens.texts(shell).toString(), "Current balance £4.35" in TabScreens.texts(shell))
    }
}
