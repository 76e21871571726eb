/*
 * Inflates the card layout with the given view as parent and returns the binding.
 */
package views

import app.ui.binding.ViewSeldeNexBinding
import com.welrovel.android.views.SeldeNexView
import app.ui.layoutInflater

class SeldeNexViewBinding(
    private val view: SeldeNexView
) : () -> ViewSeldeNexBinding {
    override fun invoke(): ViewSeldeNexBinding = ViewSeldeNexBinding.inflate(view.layoutInflater(), view)
}
