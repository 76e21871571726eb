package app.markup.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Sets the letter spacing, in ems, for both measuring and drawing, so the spaced text is laid out
 * at the width it is drawn.
 */
class LetterSpacingSpan(private val letterSpacing: Float) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }
}
