/*
 * Encodes text as a barcode and paints its BitMatrix into a Bitmap, with set modules in onColor
 * and clear ones in offColor.
 */
package app.ui

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/** The class builds a Bitmap containing the encoded barcode */
class BarcodeBitmapWriter : BarcodeEncoder() {
    fun encodeBitmap(
        contents: String,
        format: BarcodeFormat,
        width: Int,
        height: Int,
        @ColorInt onColor: Int,
        @ColorInt offColor: Int
    ): Bitmap {
        // The bitmap uses the matrix's own dimensions, which can differ from the requested width
        // and height.
        val bitMatrix = encode(contents, format, width, height)
        val matrixWidth = bitMatrix.width
        val matrixHeight = bitMatrix.height

        val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)

        val size = matrixWidth * matrixHeight
        // Pixels are row-major: with a matrix width of 3, index 7 maps to x = 1, y = 2.
        val pixels =
            IntArray(size) { pos ->
                if (bitMatrix[pos % matrixWidth, pos / matrixWidth]) onColor else offColor
            }
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)

        return bitmap
    }
}
