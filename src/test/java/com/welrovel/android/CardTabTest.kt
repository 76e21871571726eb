package com.welrovel.android

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageFileProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.forms.views.ICFormTextInputLayout
import com.welrovel.android.seldenex.scan.BarcodeScanActivity
import com.welrovel.backend.Backend
import com.welrovel.backend.CardService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The card tab: the signed-in customer's bonus card from the card service, and the states without one;
 * the card's transactions; adding a card by its number or by scanning it.
 */
@RunWith(RobolectricTestRunner::class)
class CardTabTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun cardTabShowsTheCustomersCard() {
        val shell = TabScreens.signedInShell()
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Balance £4.35" in texts)
        assertTrue(texts.toString(), "Top up" in texts)
        assertTrue(texts.toString(), "Recent activity" in texts)
        // Only the card-related requests are kept, so the list pins both calls to exactly one
        // each, with the card status asked before the card list.
        assertEquals(listOf("GET /account/card-status", "GET /cards"), Backend.log.filter { it.endsWith("/card-status") || it.endsWith("/cards") })
        // The preview: the newest three transactions, with their amounts.
        assertTrue(texts.toString(), texts.containsAll(listOf("Purchase in store", "-£4.80", "Bonus reward", "+£1.50", "-£12.35")))
        // "+£20" is the fourth transaction, as the full list in
        // recentActivityListsEveryTransactionNewestFirst shows. Its absence proves the preview
        // stops at the newest three.
        assertFalse(texts.toString(), "+£20" in texts)
        // The barcode the till reads is the card's.
        assertEquals("633902041700018", barcodeOn(shell))
        assertTrue(texts.toString(), "6339 0204 1700 0018" in texts)

        // The texts are read again after settling, because the toggle rebuilds what the card
        // shows.
        shell.findViewById<View>(R.id.view_bonus_card_toggle).performClick()
        AppHost.settle()
        assertFalse(TabScreens.texts(shell).toString(), "Balance £4.35" in TabScreens.texts(shell))
        assertTrue(TabScreens.texts(shell).toString(), "Show balance" in TabScreens.texts(shell))
    }

    @Test
    fun customerWithoutACardIsOfferedOne() {
        val shell = TabScreens.startShell()
        // This account has no card, so the tab offers one instead of showing a balance.
        TabScreens.signIn("sam.okafor@mail.example", "Bluebell!7")
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Collect rewards every time you shop" in texts)
        assertTrue(texts.toString(), "Add my card" in texts)
        assertTrue(texts.toString(), "Get a digital card" in texts)
        assertFalse(texts.toString(), "Top up" in texts)

        TabScreens.tap(shell, "Get a digital card")
        assertEquals(listOf("Your card is ready", "Great"), AppHost.dialogTexts())
        // Leaving the card tab and selecting it again is how the test gets the tab to show the
        // newly issued card.
        TabScreens.select(shell, R.id.home)
        TabScreens.select(shell, R.id.card)
        assertTrue(TabScreens.texts(shell).toString(), "Balance £0" in TabScreens.texts(shell))
        assertEquals("633910020588000", barcodeOn(shell))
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
        // This is set before the shell starts, so the very first card load finds the service down.
        // The last assertion shows the card list is then never requested.
        CardService.serviceAlive = false
        val shell = TabScreens.signedInShell()
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Your card is taking a break" in texts)
        assertFalse(texts.toString(), texts.any { it.startsWith("Balance") })
        assertFalse("GET /cards" in Backend.log)
    }

    @Test
    fun withoutNetworkAndNoSavedCardTheOfflineMessageShows() {
        // The network is off before any sign-in, so there is no saved card to fall back on, and
        // adding a card is not offered either.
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
        val shell = TabScreens.signedInShell()
        TabScreens.select(shell, R.id.card)
        // The network is cut only after the card tab has loaded once online. Going home and back
        // makes the tab load again, now offline, with the card it already has.
        CardService.reachable = false
        TabScreens.select(shell, R.id.home)
        TabScreens.select(shell, R.id.card)

        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), "Balance unavailable offline" in texts)
        assertTrue(texts.toString(), "Top up when back online" in texts)
        assertFalse(texts.toString(), "Balance £4.35" in texts)
    }

    @Test
    fun recentActivityListsEveryTransactionNewestFirst() {
        var shell = TabScreens.signedInShell()
        TabScreens.select(shell, R.id.card)
        // tap returns the activity the tap ends on, so the shell reference is replaced.
        shell = TabScreens.tap(shell, "View all")

        assertEquals(R.id.recent_transactions, shell.currentNavController?.value?.currentDestination?.id)
        val texts = TabScreens.texts(shell)
        // The rows are amount then label, four transactions newest first. Filtering the screen's
        // texts keeps their display order, so both "Purchase in store" rows and their positions
        // are checked.
        val rows = listOf("-£4.80", "Purchase in store", "+£1.50", "Bonus reward", "-£12.35", "Purchase in store", "+£20", "Top up")
        assertEquals(rows, texts.filter { it in rows })
    }

    @Test
    fun typingAKnownCardNumberLinksTheCard() {
        var shell = addCardScreen()
        // Only the digits after the prefix are typed. The app sends the full number, e.g.
        // "02771000035" becomes 633902771000035 in the link request.
        type(shell, "02771000035")
        shell = TabScreens.tap(shell, "Add card")

        assertTrue("POST /cards/633902771000035/link" in Backend.log)
        assertEquals(listOf("Your card is ready", "Great"), AppHost.dialogTexts())
        assertEquals(R.id.card, shell.currentNavController?.value?.currentDestination?.id)
        assertTrue(TabScreens.texts(shell).toString(), "Balance £5" in TabScreens.texts(shell))
        assertEquals("633902771000035", barcodeOn(shell))
    }

    @Test
    fun numbersTheCardSystemRefusesShowWhy() {
        val shell = addCardScreen()
        // Ten digits, one short of the form above. No link request is made, so the app turns the
        // number down before asking the backend.
        type(shell, "0277100003")
        TabScreens.tap(shell, "Add card")
        assertFalse(Backend.log.any { it.endsWith("/link") })

        type(shell, "09999999999")
        TabScreens.tap(shell, "Add card")
        assertEquals("We don't know that card number. Check it and try again.", ShadowToast.getTextOfLatestToast())

        // This completes to 633902041700018, the card of the account used in
        // cardTabShowsTheCustomersCard. The app therefore reports it as taken and stays on the
        // add-card screen.
        type(shell, "02041700018")
        TabScreens.tap(shell, "Add card")
        assertEquals("That card is linked to another account.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.add_card, shell.currentNavController?.value?.currentDestination?.id)
    }

    @Test
    fun scanningACardsBarcodeLinksTheCard() {
        var shell = addCardScreen()
        // Without the camera the app says why it needs it.
        shell.findViewById<View>(R.id.add_bonus_card_scan_cta).performClick()
        // The permission request is read from the shadow and answered by hand as denied. The
        // prompt the system started is taken off the started list so it does not appear as a later
        // screen.
        val request = shadowOf(shell).lastRequestedPermission
        AppHost.nextStarted() // the system's permission prompt
        shell.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        AppHost.settle()
        // Compared as a set, so the order of the message and the button does not matter.
        assertEquals(setOf("To scan your card, let the app use your camera in your phone's settings.", "Open settings"), AppHost.dialogTexts().toSet())
        (ShadowDialog.getLatestDialog() as Dialog).dismiss()

        // With the camera granted, the same button starts the scan screen instead of asking for
        // permission.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        shell.findViewById<View>(R.id.add_bonus_card_scan_cta).performClick()
        AppHost.settle()
        val scanIntent = requireNotNull(AppHost.nextStarted())
        // The scan screen runs over the add-card screen, which gets its result when it closes.
        val scan = Robolectric.buildActivity(BarcodeScanActivity::class.java, scanIntent).setup()
        AppHost.settle()
        // The camera looks at the card's barcode, frame after frame.
        val card = File(AppHost.app.cacheDir, "card.png").apply {
            // A lossless PNG of a CODE_128 barcode, 600 by 200 pixels, for the analyser to read as
            // a camera frame.
            outputStream().use { BarcodeEncoder().encodeBitmap("633902814400061", BarcodeFormat.CODE_128, 600, 200).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // single() fails unless the scanner has bound exactly one ImageAnalysis.
        val camera = ProcessCameraProvider.getInstance(scan.get()).get().boundUseCases.filterIsInstance<ImageAnalysis>().single()
        repeat(5) {
            // At most five frames are fed. Feeding stops once the activity is finishing after a
            // successful read, and the assertion below requires that to happen within the five.
            if (!scan.get().isFinishing) camera.analyze(ImageFileProxy(card))
            AppHost.settle()
        }
        assertTrue(scan.get().isFinishing)
        // The result code and intent are captured before the activity is destroyed. They are then
        // delivered to the shell as the answer to scanIntent, and follow moves to wherever the
        // shell navigates.
        val result = shadowOf(scan.get())
        scan.pause().stop().destroy()
        shadowOf(shell).receiveResult(scanIntent, result.resultCode, result.resultIntent)
        shell = AppHost.follow(shell)

        assertTrue("POST /cards/633902814400061/link" in Backend.log)
        assertEquals(R.id.card, shell.currentNavController?.value?.currentDestination?.id)
        assertEquals("633902814400061", barcodeOn(shell))
    }

    /** The card tab's add-card screen, for a signed-in customer without a card. */
    private fun addCardScreen(): BaseActivity {
        var shell = TabScreens.startShell()
        TabScreens.signIn("sam.okafor@mail.example", "Bluebell!7")
        TabScreens.select(shell, R.id.card)
        // This is the account without a card, so the card tab offers "Add my card", which leads to
        // the add-card destination checked next.
        shell = TabScreens.tap(shell, "Add my card")
        assertEquals(R.id.add_card, shell.currentNavController?.value?.currentDestination?.id)
        return shell
    }

    private fun type(shell: BaseActivity, number: String) {
        // setText replaces the field's content, so successive numbers in one test do not append.
        // The !! throws if the layout holds no edit text.
        shell.findViewById<ICFormTextInputLayout>(R.id.add_bonus_card_link_input).editText!!.setText(number)
    }

    /** What the card's barcode on the card tab reads as. */
    private fun barcodeOn(shell: BaseActivity): String {
        // The cast fails if the barcode view does not hold a BitmapDrawable.
        val bitmap = (shell.findViewById<ImageView>(R.id.view_bonus_barcode).drawable as BitmapDrawable).bitmap
        // A stride equal to the width packs the rows one after another, the layout
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            .map { if (Color.alpha(it) == 0) Color.WHITE else it }.toIntArray() // the card is white behind the bars
        // decode throws when no barcode is found, so an unreadable image fails the test rather
        // than returning text.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}
