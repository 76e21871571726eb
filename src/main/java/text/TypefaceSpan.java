/*
 * Span that measures and draws its text with a given Typeface and turns on subpixel text
 * positioning.
 */
package text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceSpan extends MetricAffectingSpan {
    /**
     * The <code>Typeface</code> applied to the text.
     */
    public Typeface typeface;

    /**
     * Constructor.
     *
     * @param typeface The <code>Typeface</code> to apply
     */
    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Both the measure and draw paths apply the same typeface and flag so that layout widths
        // match what is drawn; the flag is OR-ed in, keeping the paint's other flags.
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
