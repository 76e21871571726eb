package com.welrovel.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.welrovel.android.TabScreens.destination
import com.welrovel.android.TabScreens.press
import com.welrovel.android.TabScreens.scan
import com.welrovel.android.TabScreens.scanner
import com.welrovel.android.TabScreens.tapInDialog
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import com.welrovel.backend.FendeMexService
import fendemex.FendeMexManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The end of a scan and go trip: the basket's review, the till's barcode, payment at the till and the trip's end, after which a new trip begins. */
@RunWith(RobolectricTestRunner::class)
class TripEndTest {
    @Before
    fun prepare() {
        TabScreens.prepare()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        // Store 1001 without home delivery, so proceeding goes straight to the till.
        FendeMexService.configs["1001"] = FendeMexService.StoreConfig(true, true, false, false, 60, 30, 20, 5)
    }

    @After
    fun release() = TabScreens.release()

    /** The text of the barcode shown in that image, read as a till's scanner would. */
    private fun barcodeIn(image: ImageView): String {
        val shown = (image.drawable as BitmapDrawable).bitmap
        val bitmap = Bitmap.createBitmap(shown.width, shown.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE); drawBitmap(shown, 0f, 0f, null) }
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun aReviewedBasketIsPaidAtTheTillByItsBarcodeAndTheTripEnds() {
        var shell: BaseActivity = scanner()
        for (barcode in listOf("5012345000022", "5012345000022", "5012345000015")) shell = scan(shell, barcode)

        // Proceed: the till's reminder, then the basket for review with the stand-in's total (2.90 + 0.25 - 0.40).
        shell = TabScreens.review(shell)
        assertEquals(R.id.scan_and_go_basket, destination(shell))
        assertTrue(Backend.log.toString(), "GET /fendemex/stores/1001/transactions/T1" in Backend.log)
        val review = TabScreens.texts(shell)
        assertTrue(review.toString(), review.containsAll(listOf("Semi-skimmed milk 2 pints", "-£0.40", "Bananas, loose", "Pay £2.75 at the till")))

        // Proceed ends the trip: the till's barcode (CODE_128) holds the transaction's code.
        shell = press(shell, R.id.scan_and_go_basket_proceed)
        assertEquals(R.id.scan_and_go_move_to_pos, destination(shell))
        assertTrue(Backend.log.toString(), "POST /fendemex/stores/1001/transactions/T1/end" in Backend.log)
        val code = FendeMexService.transactions.getValue("T1").tillCode
        assertTrue(TabScreens.texts(shell).contains(code))
        val barcode = shell.findViewById<ImageView>(R.id.move_to_pos_barcode)
        assertEquals(code, barcodeIn(barcode))
        // Drawn at the size the screen gives it, not as a hairline.
        val drawn = (barcode.drawable as BitmapDrawable).bitmap
        assertTrue("${drawn.width}x${drawn.height}", drawn.width >= 300 && drawn.height >= 100)

        // The till scans it and takes payment; the customer confirms and the trip is complete.
        assertTrue(FendeMexService.payAtTill(code)!!.paid)
        shell = tapInDialog(press(shell, R.id.move_to_pos_close), "Yes, I've paid")
        assertEquals(R.id.scan_and_go_order_complete, destination(shell))
        assertTrue(TabScreens.texts(shell).contains("Thanks for shopping with scan and go"))
        assertNull(FendeMexManager.transaction.value)
        assertEquals("", FendeMexManager.data.savedTransactionId)

        shell = TabScreens.tap(shell, "Back to home")
        assertEquals(R.id.home, destination(shell))

        // The next trip begins a new transaction.
        TabScreens.checkInAgain(shell)
        assertEquals(2, Backend.log.count { it.startsWith("POST /fendemex/stores/1001/transactions") && !it.contains("/T") })
        assertEquals("T2", FendeMexManager.transaction.value!!.transactionId)
    }
}
