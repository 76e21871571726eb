package com.welrovel.android

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageFileProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import app.fendemex.scanning.FendeMexScanningFragmentArgs
import app.navigation2.ActionRegistry
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Scan and go from GOTO_FENDEMEX: the landing and its card check, checking in to a store, the store's scanner and its basket. */
@RunWith(RobolectricTestRunner::class)
class ScanAndGoTest {
    @Before
    fun prepare() {
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun release() = TabScreens.release()

    /** Signed in, the app opens scan and go (GOTO_FENDEMEX, as a link or a button would). */
    private fun landing(email: String, password: String): BaseActivity {
        val shell = TabScreens.startShell()
        TabScreens.signIn(email, password)
        AppHost.start<BaseActivity>(Intent(AppHost.app, BaseActivity::class.java)
            .putExtra("ACTION", ActionRegistry.buildAction("GOTO_FENDEMEX")).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        return AppHost.follow(shell)
    }

    /** A customer with a card starts from the landing: the benefits, the first time, then the check-in screen. */
    fun checkIn(): BaseActivity {
        var shell = TabScreens.tap(landing("alex.morgan@mail.example", "Marmalade#42"), "Start shopping")
        assertEquals(R.id.onboarding, destination(shell))
        repeat(2) { shell = press(shell, R.id.onboarding_primary_button) }
        assertEquals(R.id.scan_and_go_check_in, destination(shell))
        return shell
    }

    private fun press(shell: BaseActivity, id: Int): BaseActivity {
        shell.findViewById<View>(id).performClick()
        return AppHost.follow(shell)
    }

    fun destination(shell: BaseActivity) = shell.currentNavController?.value?.currentDestination?.id

    /** The camera of the screen shown pointed at a code (a QR code unless told) holding that text, for a few frames. */
    fun pointCameraAt(shell: BaseActivity, text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): BaseActivity {
        val code = File(AppHost.app.cacheDir, "code.png").apply {
            outputStream().use { BarcodeEncoder().encodeBitmap(text, format, 400, 400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val camera = ProcessCameraProvider.getInstance(shell).get().boundUseCases.filterIsInstance<ImageAnalysis>().single()
        repeat(2) {
            camera.analyze(ImageFileProxy(code))
            AppHost.settle()
        }
        return AppHost.follow(shell)
    }

    fun dialogTexts(): List<String> =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let { AppHost.visibleTexts(it.window!!.decorView) }.orEmpty()

    /** Taps the button of the dialog shown that says that; the screen it leads to. */
    fun tapInDialog(shell: BaseActivity, text: String): BaseActivity {
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())
        views((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).first { (it as? TextView)?.text?.toString() == text && it.isClickable }.performClick()
        return AppHost.follow(shell)
    }

    /** The scanner shows for that store, with the store's config from the stand-in, and going back skips check-in. */
    private fun assertScannerFor(shell: BaseActivity, storeId: String) {
        val controller = shell.currentNavController!!.value!!
        assertEquals(R.id.scan_and_go_scanner, controller.currentDestination?.id)
        val args = FendeMexScanningFragmentArgs.fromBundle(controller.currentBackStackEntry!!.arguments!!)
        assertEquals(storeId, args.store.storeId)
        assertTrue(args.store.fendeMexEnabled && args.store.shopAndGoEnabled && args.store.slotClosureBuffer == 30L)
        assertEquals("6339 0204 1700 0018", args.seldeNexNumber)
        assertEquals(R.id.scan_and_go_landing, controller.previousBackStackEntry?.destination?.id)
        assertTrue("GET /fendemex/stores" in Backend.log)
    }

    @Test
    fun withoutACardTheLandingAsksTheCustomerToGetOne() {
        var shell = landing("sam.okafor@mail.example", "Bluebell!7")

        assertEquals(R.id.scan_and_go_landing, destination(shell))
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Scan as you shop", "Start shopping", "How it works")))
        assertEquals(setOf("You need a bonus card to scan as you shop.", "Get a card", "Not now"), dialogTexts().toSet())
        shell = tapInDialog(shell, "Get a card")
        assertEquals(R.id.card, destination(shell))
    }

    @Test
    fun checkingInByTheStoresQrCodeOpensThatStoresScanner() {
        var shell = checkIn()
        assertEquals(emptyList<String>(), dialogTexts())
        assertTrue(TabScreens.texts(shell).containsAll(listOf("Check in to the store", "Use my location instead")))

        shell = pointCameraAt(shell, "https://web.example/checkin/1001")

        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("GET /web/proxy?url=https%3A%2F%2Fweb.example%2Fcheckin%2F1001") })
        assertScannerFor(shell, "1001")
    }

    @Test
    fun aStoreWithoutScanAndGoOrACodeOfNoStoreIsRefused() {
        var shell = pointCameraAt(checkIn(), "https://web.example/checkin/1002")
        assertEquals(R.id.scan_and_go_check_in, destination(shell))
        assertEquals(setOf("That code isn't a scan and go store's code.", "OK"), dialogTexts().toSet())
        shell = tapInDialog(shell, "OK")

        Backend.log.clear()
        pointCameraAt(shell, "Bananas 5 for 1.00")
        assertEquals(setOf("That code isn't a scan and go store's code.", "OK"), dialogTexts().toSet())
        assertEquals(emptyList<String>(), Backend.log.toList())
    }

    @Test
    fun checkingInByLocationFindsTheNearestStoreInRangeAndRefusesOneFarther() {
        // At Ashbury Cross's door: the nearest store, confirmed, opens its scanner.
        TabScreens.deviceAt(51.4524, -0.9710)
        var shell = TabScreens.tap(checkIn(), "Use my location instead")
        assertEquals(setOf("Ashbury Cross", "12 Market Street, Ashbury, XA1 4QS", "Check in to this store?", "Check in", "Cancel"), dialogTexts().toSet())
        shell = tapInDialog(shell, "Check in")
        assertScannerFor(shell, "1001")

        // A mile away, the nearest store is out of range.
        TabScreens.release()
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        TabScreens.deviceAt(51.46, -0.95)
        shell = TabScreens.tap(checkIn(), "Use my location instead")
        assertEquals(setOf("We couldn't find a scan and go store near you.", "OK"), dialogTexts().toSet())
        assertEquals(R.id.scan_and_go_check_in, destination(shell))
    }

    /** Checked in at store 1001 by its QR code: its scanner, with the transaction begun. */
    private fun scanner(): BaseActivity = pointCameraAt(checkIn(), "https://web.example/checkin/1001").also {
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("POST /fendemex/stores/1001/transactions") })
    }

    /** Scans a product's barcode (EAN-13), then taps to scan again as the scanner turns off after each scan. */
    private fun scan(shell: BaseActivity, barcode: String): BaseActivity =
        TabScreens.tap(pointCameraAt(shell, barcode, BarcodeFormat.EAN_13), "Tap to scan")

    /** Taps the tab of the scanner's pages that says that. */
    private fun tab(shell: BaseActivity, title: String): BaseActivity {
        val tabs = shell.findViewById<com.google.android.material.tabs.TabLayout>(R.id.scan_and_go_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.view.performClick()
        return AppHost.follow(shell)
    }

    @Test
    fun scannedProductsFillTheBasketWithTheStandInsPricesAndOneIsRemovedOnTheRemovePage() {
        var shell = scanner()
        for (barcode in listOf("5012345000022", "5012345000022", "5012345000015")) shell = scan(shell, barcode)

        // Milk twice (1.45 each, 2 for 2.50: 0.40 off), bananas once (0.25).
        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), texts.containsAll(listOf("Semi-skimmed milk 2 pints", "x2", "£2.90", "Milk: 2 for £2.50", "-£0.40",
            "Bananas, loose", "x1", "£0.25", "Pay £2.75 at the till")))

        shell = tab(shell, "Remove")
        assertTrue(TabScreens.texts(shell).contains("Scan a product to take it out of your basket."))
        shell = pointCameraAt(shell, "5012345000022", BarcodeFormat.EAN_13)

        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("DELETE /fendemex/stores/1001/transactions/T1/items/5012345000022") })
        val after = TabScreens.texts(shell)
        assertTrue(after.toString(), after.containsAll(listOf("Semi-skimmed milk 2 pints", "£1.45", "Bananas, loose", "Pay £1.70 at the till")))
        assertTrue(after.toString(), "Milk: 2 for £2.50" !in after)
    }

    @Test
    fun anUnknownBarcodeOrAProductRefusedByTheStoreShowsItsError() {
        var shell = pointCameraAt(scanner(), "5012345000091", BarcodeFormat.EAN_13)
        assertEquals(setOf("Product not found", "We don't know that barcode. Please ask a colleague.", "OK"), dialogTexts().toSet())
        shell = TabScreens.tap(tapInDialog(shell, "OK"), "Tap to scan")

        pointCameraAt(shell, "5012345000046", BarcodeFormat.EAN_13)
        assertEquals(setOf("You can't scan age-restricted products. Please buy them at the till.", "OK"), dialogTexts().toSet())
        assertEquals(emptyList<Any>(), fendemex.FendeMexManager.transaction.value!!.lineItems)
    }

    @Test
    fun aBarcodeTypedByHandIsAddedAndAnUnknownOneIsRefusedUnderTheField() {
        var shell = TabScreens.tap(scanner(), "Type a barcode")
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        fun submit(barcode: String) {
            dialog.findViewById<TextView>(R.id.barcode_manual_edit).text = barcode
            shell = tapInDialog(shell, "Add")
        }
        submit("5012345000091")
        assertEquals("We don't know that barcode. Check the numbers and try again.",
            dialog.findViewById<com.welrovel.android.forms.views.ICFormTextInputLayout>(R.id.barcode_manual_edit_layout).error.toString())

        submit("5012345000039")
        assertTrue(!dialog.isShowing)
        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Wholemeal bread 800g", "£1.10", "Pay £1.10 at the till")))
    }

    @Test
    fun scansWhileOfflineWaitInTheBasketAndAreAddedOnceBackOnlineWhenTheLossIsReported() {
        var shell = scanner()
        val manager = AppHost.app.getSystemService(android.net.ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        val network = manager.activeNetwork!!
        val online = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        repeat(2) { shell = scan(shell, "5012345000039") }

        assertTrue(TabScreens.texts(shell).toString(), TabScreens.texts(shell).containsAll(listOf("Waiting for a connection", "Barcode 5012345000039", "x2")))
        assertTrue(Backend.log.none { it.contains("/items") })

        connectivity.setActiveNetworkInfo(online)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        AppHost.settle()
        val texts = TabScreens.texts(shell)
        assertTrue(texts.toString(), texts.containsAll(listOf("Wholemeal bread 800g", "x2", "£2.20", "Pay £2.20 at the till")))
        assertTrue(texts.toString(), "Waiting for a connection" !in texts)
        // The loss, recorded while offline, is reported once back online.
        AppHost.settle(until = { com.welrovel.backend.FendeMexService.connectionLosses.isNotEmpty() })
        assertEquals("1001", com.welrovel.backend.FendeMexService.connectionLosses.single()["storeId"])
    }
}
