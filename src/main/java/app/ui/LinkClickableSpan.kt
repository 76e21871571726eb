/*
 * Makes a span of text clickable and draws it as an underlined link in the app's font and color.
 */
package app.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.core.BaseApplication
import app.ui.ContextDrawableHelper.color
import com.welrovel.android.R

class LinkClickableSpan(val onClick: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Cancels input events already queued for the view so they don't fire after the link
        // click.
        widget.cancelPendingInputEvents()
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.typeface = ResourcesCompat.getFont(BaseApplication.getContext(), R.font.museosans_700)
        ds.isUnderlineText = true
        ds.color = color(BaseApplication.getContext(), R.color.iceland_dark_grey)
    }
}
