/*
 * Drives the scan and go flow end to end under Robolectric. Each test builds a signed-in shell
 * through the TabScreens helpers and moves it with taps, camera reads and dialog answers. After
 * each step it reads the shown destination, the screen texts, the open dialog and the Backend
 * request log. The before and after hooks wrap every test in TabScreens.prepare and release. The
 * location test runs that pair again partway through so it can move the device. All checks on the
 * scanner's navigation arguments go through one helper.
 */
package com.welrovel.android

import android.Manifest
import android.app.Dialog
import android.widget.TextView
import app.fendemex.scanning.FendeMexScanningFragmentArgs
import com.google.zxing.BarcodeFormat
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.TabScreens.landing
import com.welrovel.android.TabScreens.checkIn
import com.welrovel.android.TabScreens.press
import com.welrovel.android.TabScreens.destination
import com.welrovel.android.TabScreens.pointCameraAt
import com.welrovel.android.TabScreens.tapInDialog
import com.welrovel.android.TabScreens.scanner
import com.welrovel.android.TabScreens.scan
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.backend.Backend
import fendemex.FendeMexManager
import shoppinglist.ShoppingListRepository
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Scan and go from GOTO_FENDEMEX: the landing and its card check, checking in to a store, the store's scanner and its basket. */
@RunWith(RobolectricTestRunner::class)
class ScanAndGoTest {
    /**
     * Runs before every test. The camera permission is granted on AppHost.app right after prepare,
     * and the location test repeats this same pair when it prepares again mid-test.
     */
    @Before
    fun prepare() {
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * JUnit runs this after every test, including failed ones, so what prepare set up is always
     * released.
     */
    @After
    fun release() = TabScreens.release()

    /** The scanner shows for that store, with the store's config from the stand-in, and going back skips check-in. */
    private fun assertScannerFor(shell: BaseActivity, storeId: String) {
        // Both !! assertions fail the test with a NullPointerException if the shell has no nav
        // controller or it holds no value, before any destination is compared.
        val controller = shell.currentNavController!!.value!!
        assertEquals(R.id.scan_and_go_scanner, controller.currentDestination?.id)
        // The store and card number are read from the current back stack entry's arguments. So
        // this checks what was passed to the scanner, not what it displays.
        val args = FendeMexScanningFragmentArgs.fromBundle(controller.currentBackStackEntry!!.arguments!!)
        assertEquals(storeId, args.store.storeId)
        // All three store flags must hold at once. The buffer is compared with the Long literal
        // 30L because Kotlin does not compare a Long field with an Int literal by ==.
        assertTrue(args.store.fendeMexEnabled && args.store.shopAndGoEnabled && args.store.slotClosureBuffer == 30L)
        assertEquals("6339 0204 1700 0018", args.seldeNexNumber)
        // The entry below the scanner must be the landing rather than check-in, so Back from the
        // scanner skips the check-in screen.
        assertEquals(R.id.scan_and_go_landing, controller.previousBackStackEntry?.destination?.id)
        // Backend.log holds one line per request, method then path, and this exact line must be
        // among them.
        assertTrue("GET /fendemex/stores" in Backend.log)
    }

    @Test
    fun withoutACardTheLandingAsksTheCustomerToGetOne() {
        // The shell is a var because each step below returns the shell to use next.
        var shell = landing("sam.okafor@mail.example", "Bluebell!7")

        assertEquals(R.id.scan_and_go_landing, destination(shell))
        // The first argument is the failure message, so a failing check prints every text that was
        // on screen.
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Scan as you shop", "Start shopping", "How it works")))
        // Compared as sets: the order of the dialog's texts does not matter, but every one must be
        // there and no other.
        assertEquals(setOf("You need a bonus card to scan as you shop.", "Get a card", "Not now"), AppHost.dialogTexts().toSet())
        shell = tapInDialog(shell, "Get a card")
        assertEquals(R.id.card, destination(shell))
    }

    @Test
    fun checkingInByTheStoresQrCodeOpensThatStoresScanner() {
        // No dialog is expected on arrival at check-in, unlike the landing for a user without a
        // card.
        var shell = checkIn()
        assertEquals(emptyList<String>(), AppHost.dialogTexts())
        assertTrue(TabScreens.texts(shell).containsAll(listOf("Check in to the store", "Use my location instead")))

        shell = pointCameraAt(shell, "https://web.example/checkin/1001")

        // The scanned URL is checked through the web proxy with percent-encoding, ':' as %3A and
        // '/' as %2F. The prefix must match that encoded form.
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("GET /web/proxy?url=https%3A%2F%2Fweb.example%2Fcheckin%2F1001") })
        // The store id expected, 1001, is the last path segment of the scanned code.
        assertScannerFor(shell, "1001")
    }

    @Test
    fun aStoreWithoutScanAndGoOrACodeOfNoStoreIsRefused() {
        // This store code is read but refused. The shell stays on check-in with the refusal
        // dialog.
        var shell = pointCameraAt(checkIn(), "https://web.example/checkin/1002")
        assertEquals(R.id.scan_and_go_check_in, destination(shell))
        assertEquals(setOf("That code isn't a scan and go store's code.", "OK"), AppHost.dialogTexts().toSet())
        shell = tapInDialog(shell, "OK")

        // The log is cleared here so the next check can show that a code that is not a URL makes
        // no request at all.
        Backend.log.clear()
        pointCameraAt(shell, "Bananas 5 for 1.00")
        assertEquals(setOf("That code isn't a scan and go store's code.", "OK"), AppHost.dialogTexts().toSet())
        // toList copies the log into a plain list, so assertEquals compares it against an empty
        // list.
        assertEquals(emptyList<String>(), Backend.log.toList())
    }

    @Test
    fun checkingInByLocationFindsTheNearestStoreInRangeAndRefusesOneFarther() {
        // At Ashbury Cross's door: the nearest store, confirmed, opens its scanner.
        TabScreens.deviceAt(51.4524, -0.9710)
        // The location path starts from the same check-in screen, by its text button instead of
        // the camera.
        var shell = TabScreens.tap(checkIn(), "Use my location instead")
        // The nearest store is confirmed in a dialog that shows its name and address before
        // anything opens.
        assertEquals(setOf("Ashbury Cross", "12 Market Street, Ashbury, XA1 4QS", "Check in to this store?", "Check in", "Cancel"), AppHost.dialogTexts().toSet())
        // Confirming opens the same scanner, with the same arguments, as the QR check-in for store
        // 1001.
        shell = tapInDialog(shell, "Check in")
        assertScannerFor(shell, "1001")

        // A mile away, the nearest store is out of range.
        TabScreens.release()
        // Moving the device needs a fresh host, so release and prepare run again. The camera grant
        // must be repeated because it belongs to the prepared app.
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        TabScreens.deviceAt(51.46, -0.95)
        shell = TabScreens.tap(checkIn(), "Use my location instead")
        // Out of range, the refusal dialog shows and the shell stays on check-in, with no confirm
        // step.
        assertEquals(setOf("We couldn't find a scan and go store near you.", "OK"), AppHost.dialogTexts().toSet())
        assertEquals(R.id.scan_and_go_check_in, destination(shell))
    }

    /** Taps the tab of the scanner's pages that says that. */
    private fun tab(shell: BaseActivity, title: String): BaseActivity {
        // The scanner's pages are tabs of a TabLayout. first throws NoSuchElementException when no
        // tab has that title, which fails the test.
        val tabs = shell.findViewById<com.google.android.material.tabs.TabLayout>(R.id.scan_and_go_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.view.performClick()
        // The shell is read again through AppHost.follow after the click, as every navigating
        // helper here does.
        return AppHost.follow(shell)
    }

    @Test
    fun scannedProductsFillTheBasketWithTheStandInsPricesAndOneIsRemovedOnTheRemovePage() {
        var shell = scanner()
        // Each scan returns the shell for the next one. The same barcode twice makes one line with
        // a count of 2.
        for (barcode in listOf("5012345000022", "5012345000022", "5012345000015")) shell = scan(shell, barcode)

        // Milk twice (1.45 each, 2 for 2.50: 0.40 off), bananas once (0.25).
        val texts = TabScreens.texts(shell)
        // Worked total: 2 × £1.45 = £2.90, less the £0.40 promotion gives £2.50, and the bananas'
        // £0.25 makes £2.75 to pay.
        assertTrue(texts.toString(), texts.containsAll(listOf("Semi-skimmed milk 2 pints", "x2", "£2.90", "Milk: 2 for £2.50", "-£0.40",
            "Bananas, loose", "x1", "£0.25", "Pay £2.75 at the till")))
        // The milk's promotion: its name, then the amount it takes off.
        val promo = listOf(R.id.scan_and_go_promo_name, R.id.scan_and_go_promo_amount)
            .map { id -> AppHost.views(shell.window.decorView).filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() } }
        // The mapping gives one list per id, in order, of the visible TextViews with that id. So
        // exactly one promotion name and one amount must be shown.
        assertEquals(listOf(listOf("Milk: 2 for £2.50"), listOf("-£0.40")), promo)

        shell = tab(shell, "Remove")
        assertTrue(TabScreens.texts(shell).contains("Scan a product to take it out of your basket."))
        // The barcode format is passed explicitly for this camera read: EAN-13, matching the
        // 13-digit code.
        shell = pointCameraAt(shell, "5012345000022", BarcodeFormat.EAN_13)

        // Removal is a DELETE of the item within the store's transaction T1, keyed by its barcode.
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("DELETE /fendemex/stores/1001/transactions/T1/items/5012345000022") })
        val after = TabScreens.texts(shell)
        // One milk is left at £1.45, plus £0.25 for the bananas, giving £1.70. With a single milk
        // the 2-for offer no longer applies, so its line must be gone.
        assertTrue(after.toString(), after.containsAll(listOf("Semi-skimmed milk 2 pints", "£1.45", "Bananas, loose", "Pay £1.70 at the till")))
        assertTrue(after.toString(), "Milk: 2 for £2.50" !in after)
    }

    @Test
    fun anUnknownBarcodeOrAProductRefusedByTheStoreShowsItsError() {
        var shell = pointCameraAt(scanner(), "5012345000091", BarcodeFormat.EAN_13)
        assertEquals(setOf("Product not found", "We don't know that barcode. Please ask a colleague.", "OK"), AppHost.dialogTexts().toSet())
        // After OK the test taps "Tap to scan" before the next camera read.
        shell = TabScreens.tap(tapInDialog(shell, "OK"), "Tap to scan")

        pointCameraAt(shell, "5012345000046", BarcodeFormat.EAN_13)
        assertEquals(setOf("You can't scan age-restricted products. Please buy them at the till.", "OK"), AppHost.dialogTexts().toSet())
        // Neither refused code may reach the transaction: its line items stay empty. The !! fails
        // the test if there is no transaction at all.
        assertEquals(emptyList<Any>(), fendemex.FendeMexManager.transaction.value!!.lineItems)
    }

    @Test
    fun aBarcodeTypedByHandIsAddedAndAnUnknownOneIsRefusedUnderTheField() {
        var shell = TabScreens.tap(scanner(), "Type a barcode")
        // The manual entry dialog is the latest one Robolectric recorded, and the test keeps it to
        // fill its field and read its error.
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // This local function writes into the captured var shell, so each submit leaves shell
        // pointing at the screen after Add.
        fun submit(barcode: String) {
            dialog.findViewById<TextView>(R.id.barcode_manual_edit).text = barcode
            shell = tapInDialog(shell, "Add")
        }
        submit("5012345000091")
        // An unknown typed code keeps the dialog open and sets the error on the field's layout,
        // where a camera read of the same code opens a dialog instead.
        assertEquals("We don't know that barcode. Check the numbers and try again.",
            dialog.findViewById<com.welrovel.android.forms.views.ICFormTextInputLayout>(R.id.barcode_manual_edit_layout).error.toString())

        // A known code closes the dialog and adds the line at £1.10, which is also the whole
        // amount to pay.
        submit("5012345000039")
        assertTrue(!dialog.isShowing)
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Wholemeal bread 800g", "£1.10", "Pay £1.10 at the till")))
    }

    @Test
    fun scansWhileOfflineWaitInTheBasketAndAreAddedOnceBackOnlineWhenTheLossIsReported() {
        var shell = scanner()
        val manager = AppHost.app.getSystemService(android.net.ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The active network and its info are captured first, so the same objects can be restored
        // when going back online.
        val network = manager.activeNetwork!!
        val online = manager.activeNetworkInfo
        // Clearing the active network info and calling onLost on every registered callback takes
        // the connection away as the app's listeners see it.
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        repeat(2) { shell = scan(shell, "5012345000039") }

        // Offline scans wait as pending lines showing the raw barcode and a count. No request to
        // an /items path is made meanwhile.
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Waiting for a connection", "Barcode 5012345000039", "x2")))
        assertTrue(Backend.log.none { it.contains("/items") })

        connectivity.setActiveNetworkInfo(online)
        // Restoring the info and calling onAvailable on each callback brings the network back.
        // settle then lets the pending scans be sent.
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        AppHost.settle()
        val texts = TabScreens.texts(shell)
        // Once sent, the two waiting scans become one priced line: 2 × £1.10 = £2.20.
        assertTrue(texts.toString(), texts.containsAll(listOf("Wholemeal bread 800g", "x2", "£2.20", "Pay £2.20 at the till")))
        assertTrue(texts.toString(), "Waiting for a connection" !in texts)
        // The loss, recorded while offline, is reported once back online.
        AppHost.settle(until = { com.welrovel.backend.FendeMexService.connectionLosses.isNotEmpty() })
        // single requires exactly one loss report, and it must carry the checked-in store's id.
        assertEquals("1001", com.welrovel.backend.FendeMexService.connectionLosses.single()["storeId"])
    }

    @Test
    fun theShoppingListHasAPageInTheScannerWhereItsItemsAreTickedOff() {
        // A list made earlier on the shopping list screen.
        ShoppingListRepository.instance.insertOrUpdateItem(ShoppingListItem(text = "Bread"))
        // The item inserted through the repository before the scanner opens must show on the
        // scanner's shopping list page.
        var shell = tab(scanner(), "Shopping list")
        val list = shell.findViewById<RecyclerView>(R.id.shopping_list)
        assertEquals(listOf("Bread"), AppHost.visibleTexts(list))

        // Tapping the first row ticks the item. settle lets the repository's value update before
        // it is read.
        list.getChildAt(0).performClick()
        AppHost.settle()
        // single also requires that the list still holds exactly one item after the tick.
        assertTrue(ShoppingListRepository.instance.shoppingList.value!!.single().checked)

        // A scan goes back to the basket, and the remove page joins the tabs.
        shell = scan(shell, "5012345000039")
        // After a scan the basket page shows again, and Remove now appears among the tab titles.
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Wholemeal bread 800g", "Basket", "Shopping list", "Remove")))
        // The list view found before the scan is still the same view, now hidden.
        assertTrue(!list.isShown)
    }

    @Test
    fun theScannersTutorialButtonShowsTheTutorialThenReturnsToTheScanner() {
        // The tutorial button leads to the onboarding destination, whose texts include "Check in".
        var shell = press(scanner(), R.id.scan_and_go_tutorial)
        assertEquals(R.id.onboarding, destination(shell))
        assertTrue(TabScreens.texts(shell).toString(), "Check in" in TabScreens.texts(shell))
        // Skip is pressed twice before the scanner is expected back as the destination.
        shell = press(press(shell, R.id.onboarding_skip_button), R.id.onboarding_skip_button)
        assertEquals(R.id.scan_and_go_scanner, destination(shell))
    }

    @Test
    fun closingTheScannerAsksFirstThenStaysOrLeavesAndTheBasketIsKept() {
        // The same prompt is expected from the close button and from Back.
        val prompt = setOf("Leave scan and go? Your basket will be kept.", "Leave", "Keep scanning")
        // One product is scanned first, so the basket is not empty when close is pressed.
        var shell = press(scan(scanner(), "5012345000015"), R.id.scan_and_go_close)
        assertEquals(prompt, AppHost.dialogTexts().toSet())
        shell = tapInDialog(shell, "Keep scanning")
        assertEquals(R.id.scan_and_go_scanner, destination(shell))

        // Back asks the same while the basket holds products.
        @Suppress("DEPRECATION") shell.onBackPressed()
        // The shell is followed again after Back, as after every navigation in these tests.
        shell = AppHost.follow(shell)
        assertEquals(prompt, AppHost.dialogTexts().toSet())
        shell = tapInDialog(shell, "Leave")
        // Back where the app was before scan and go opened (here a first run's onboarding).
        assertEquals(R.id.onboarding, destination(shell))

        // Checking in again must show the kept basket: the bananas scanned before leaving, £0.25
        // to pay.
        shell = TabScreens.checkInAgain(shell)
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Bananas, loose", "Pay £0.25 at the till")))
    }
}
