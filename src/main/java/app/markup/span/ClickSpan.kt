package app.markup.span

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span that hands the clicked view to [onClick]. Drawn as a default link.
 */
class ClickSpan(private val onClick: (View) -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }
}
