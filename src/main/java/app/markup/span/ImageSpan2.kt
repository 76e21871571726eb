package app.markup.span

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Draws [drawable] in place of the characters it spans, aligned by [verticalAlignment]
 * ([ImageSpan.ALIGN_BOTTOM] or [ImageSpan.ALIGN_BASELINE]). The drawable's bounds must be set.
 */
class ImageSpan2(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment)
