package app.markup.span

import android.graphics.Paint
import kotlin.math.roundToInt

/**
 * Sets the height of the lines it covers to [height] pixels. The font's ascent and descent are
 * scaled to fill that height, keeping their proportion, so the baseline moves with it.
 */
class LineHeightSpan(private val height: Int) : android.text.style.LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
    ) {
        val originalHeight = fm.descent - fm.ascent
        // A font without height gives nothing to scale.
        if (originalHeight <= 0) return
        val ratio = height.toFloat() / originalHeight
        fm.descent = (fm.descent * ratio).roundToInt()
        fm.ascent = fm.descent - height
    }
}
