/*
 * Shows PIN progress as four dots drawn over a white fill instead of the typed text, with one dot
 * turning green per entered character.
 */
package com.welrovel.android.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText

import com.welrovel.android.R

import app.views.PinActionModeCallback

import app.ui.ToastUtils.dpToPx
import app.ui.NumberUtils.orZero

class PinEntryView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {
    private val paint: Paint = Paint()

    init {
        setBackgroundResource(0)
        requestFocus()
        imeOptions = EditorInfo.IME_ACTION_NONE
        customSelectionActionModeCallback = PinActionModeCallback()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Filling with white after super.onDraw hides the characters the EditText just drew.
        canvas?.drawColor(Color.WHITE)

        val textLength = text?.length.orZero()
        val radius = dpToPx(7).toFloat()
        val pad = dpToPx(20)

        // With width 400, pad 40 and radius 14, start is 100 and the centres fall at 100, 168, 236
        // and 304, all at y = radius along the top edge.
        val start = (width / 2 - pad * 2.5).toFloat()
        paint.color = context?.getColor(R.color.iceland_disabled_grey).orZero()

        (0 until 4).forEach { index ->
            val color = when {
                // Input longer than four characters still shows just four green dots.
                index < textLength -> R.color.iceland_green
                else -> R.color.iceland_disabled_grey
            }
            paint.color = context?.getColor(color).orZero()
            val cx = start + (index * radius * 2) + (index * pad)
            canvas?.drawCircle(cx, radius, radius, paint)
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true only for Back, consuming it before the IME sees it; other keys pass
        // through.
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
