/*
 * Paints a mask colour over the whole view except a circular hole in its centre. The hole's radius
 * comes from the screen width, not the view's size.
 */
package com.welrovel.android.account.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.welrovel.android.R
import app.ui.ToastUtils.dpToPx
import app.settings.SettingsManager

class CircleOverlayView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Both paints are transparent, so the circle and path drawn with them leave no visible mark.
     */
    val circlePaint = Paint().apply {
        color = Color.TRANSPARENT
        strokeWidth = dpToPx(10).toFloat()
    }

    val pathPaint = Paint().apply {
        color = Color.TRANSPARENT
        strokeWidth = dpToPx(10).toFloat()
    }

    private val holePath = Path()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Reset each frame, or every onDraw would add another circle to the same path.
        holePath.reset()

        canvas?.let {

            // Integer maths on screen width: on a 1080 px screen where 40 dp is 120 px, the radius
            // is 540 - 120 = 420 px.
            val radius = SettingsManager.getInstance().getScreenWidth() / 2 - dpToPx(40)

            val centerX: Float = it.width / 2f
            val centerY: Float = it.height / 2f
            holePath.addCircle(centerX, centerY, radius.toFloat(), Path.Direction.CW)
            // With an inverse fill, the path covers everything outside the circle.
            holePath.fillType = Path.FillType.INVERSE_EVEN_ODD // Cuts out the hole
            it.drawCircle(it.width / 2f, it.height / 2f, radius.toFloat(), circlePaint)
            it.drawPath(holePath, pathPaint)
            // Clipping to that outside region makes drawColor paint the mask only around the
            // circle, leaving the circle clear.
            it.clipPath(holePath)
            it.drawColor(resources.getColor(R.color.avatar_mask))
        }
    }
}
