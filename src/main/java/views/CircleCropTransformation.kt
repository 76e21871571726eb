/*
 * Picasso transformation that crops a bitmap to its centred square and draws that square as an
 * anti-aliased circle on a new bitmap.
 */
package views

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleCropTransformation : Transformation {

    override fun key() = "circle"

    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)

        // Centres the square: for a 300x200 source, size is 200, x is 50 and y is 0.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can return the source itself when the crop covers all of it, and recycling
        // it then would destroy the square.
        if (squared != source) {
            source.recycle()
        }

        // source may already be recycled here, so take the config from the cropped copy
        val bitmap = Bitmap.createBitmap(size, size, squared.config)

        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }

        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        squared.recycle()
        return bitmap
    }
}
