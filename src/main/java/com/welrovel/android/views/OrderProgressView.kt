/*
 * Draws a three-stage order progress strip from an Order: three icons, three labels and two
 * connector views between them. Labels are reset on every inflateView call. Inactive orders show
 * the past icon on every stage and grey connectors, whatever their step. Active orders light each
 * icon and connector from completionData.fulfilmentStep.
 */
package com.welrovel.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.welrovel.android.R
import com.welrovel.android.orders.model.Order
import app.ui.binding.OrderProgressBinding
import app.ui.ContextDrawableHelper.color
import app.ui.ContextDrawableHelper.drawable
import bundling.SettingsStrings.NNSettingsString

class OrderProgressView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated and attached to this layout on first access, so the children exist only once
     * inflateView first runs.
     */
    private val binding by lazy { OrderProgressBinding.inflate(LayoutInflater.from(this.context), this, true) } // View Binding

    fun inflateView(order: Order) {
        with(binding) {
            orderProgressLeftText.text = NNSettingsString(CONFIRMED)
            orderProgressMiddleText.text = NNSettingsString(PROCESSED)
            orderProgressRightText.text = NNSettingsString(DELIVERED)
            // For a finished order the step value is ignored entirely.
            if (!order.isActive) {
                orderProgressLeftImage.setImageDrawable(drawable(context, R.drawable.icn_order_past))
                orderProgressLeftView.setBackgroundColor(color(context, R.color.iceland_medium_grey))
                orderProgressMiddleImage.setImageDrawable(drawable(context, R.drawable.icn_order_past))
                orderProgressRightView.setBackgroundColor(color(context, R.color.iceland_medium_grey))
                orderProgressRightImage.setImageDrawable(drawable(context, R.drawable.icn_order_past))
            } else {
                // Icon n is active when step >= n. The left connector turns blue at step 2 and the
                // right one at step 3. For example, step 2 lights the left and middle icons and
                // colours the left connector blue and the right one divider grey. A step of 0 or
                // below leaves everything inactive, and any step above 3 draws the same as 3.
                val step = order.completionData.fulfilmentStep

                orderProgressLeftImage.setImageResource(if (step >= 1) R.drawable.icn_order_active else R.drawable.icn_order_inactive)
                orderProgressMiddleImage.setImageResource(if (step >= 2) R.drawable.icn_order_active else R.drawable.icn_order_inactive)
                orderProgressRightImage.setImageResource(if (step >= 3) R.drawable.icn_order_active else R.drawable.icn_order_inactive)

                // The connector colours are resolved through each connector's own context rather
                // than the outer context.
                orderProgressLeftView.setBackgroundColor(color(orderProgressLeftView.context, if (step >= 2) R.color.iceland_blue else R.color.divider_grey))
                orderProgressRightView.setBackgroundColor(color(orderProgressRightView.context, if (step >= 3) R.color.iceland_blue else R.color.divider_grey))
            }
        }
    }
}

private const val DELIVERED = "OrdersOrderPickedAndDispatched"

private const val PROCESSED = "OrdersOrderProcessed"

private const val CONFIRMED = "OrdersOrderPlaced"
