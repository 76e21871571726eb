/*
 * Inflates the order progress layout into the given order progress view, attaching it right away,
 * and returns the binding.
 */
package views

import app.ui.binding.ViewOrderProgressBinding
import com.welrovel.android.views.OrderProgressView
import app.ui.layoutInflater

class OrderProgressBinding(
    private val view: OrderProgressView
) : () -> ViewOrderProgressBinding {
    override fun invoke(): ViewOrderProgressBinding = ViewOrderProgressBinding.inflate(view.layoutInflater(), view, true)
}
