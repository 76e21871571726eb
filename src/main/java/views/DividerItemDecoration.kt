package views

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseApplication
import com.welrovel.android.R
import app.ui.ContextDrawableHelper.color
import app.ui.ToastUtils.dpToPx
import app.ui.NumberUtils.orZero

/**
 * Draws a thin bar below each child, over the item content, inset from the left and right.
 */
class DividerItemDecoration(
        insetLeftDp: Int = 0,
        insetRightDp: Int = 0,
        @ColorRes dividerColor: Int = R.color.divider_grey,
        private val reverseLayout: Boolean = true // Whether a divider is also drawn below the last item
) : RecyclerView.ItemDecoration() {

    // Paint that fills the divider in the given color
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = BaseApplication.context.color(dividerColor)
    }

    // Divider thickness and horizontal insets
    private val spacing = 1.dpToPx()
    private val insetLeft = insetLeftDp.dpToPx()
    private val insetRight = insetRightDp.dpToPx()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            // Retrieve the current child view and its position
            val view: View = parent.getChildAt(i) ?: continue
            val position = parent.getChildAdapterPosition(view)

            val left = view.left + insetLeft
            val right = view.right - insetRight

            // With 5 items, true gives lastIndex 5 so positions 0 to 4 get a divider; false gives
            // 4, so positions 0 to 3.
            val lastIndex = if (reverseLayout) {
                parent.adapter?.itemCount.orZero()
            } else {
                (parent.adapter?.itemCount.orZero() - 1).coerceAtLeast(0)
            }
            // NO_POSITION marks views being removed or not laid out yet.
            if (position != RecyclerView.NO_POSITION && position < lastIndex) {
                // Draw the divider below the current view, between the insets
                c.drawRect(
                        left.toFloat(),
                        view.bottom.toFloat(),
                        right.toFloat(),
                        (view.bottom.toFloat() + spacing),
                        paint
                )
            }
        }
    }
}
