/*
 * Spaces the delivery list and draws a thin grey divider under the address row, deciding both from
 * the adapter's view type for each child. Offsets are reserved in getItemOffsets, while the
 * divider is painted in onDrawOver after the children are drawn, so it sits on top of them. Sizes
 * are converted from dp, and the paint colour is read once, when the decoration is built.
 */
package app.homedelivery.slots

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseApplication
import app.ui.ContextDrawableHelper.color
import app.ui.ToastUtils.dpToPx
import app.ui.NumberUtils.orZero
import com.welrovel.android.R

class SlotDividerDecoration : RecyclerView.ItemDecoration() {

    private val dividerPaint: Paint
    private val dividerHeight = dpToPx(1)
    private val sectionSpacing = dpToPx(24)
    private val bottomSpacing = dpToPx(16)

    init {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = color(BaseApplication.getContext(), R.color.divider_grey)
        dividerPaint = paint
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Header rows get 24dp above and below, slot rows 16dp below; rows of any other type keep
        // the zero offsets from super.
        when (parent.adapter?.getItemViewType(position)) {
            // slot header
            1 ->
                outRect.set(0, sectionSpacing, 0, sectionSpacing)
            // slot
            2 -> outRect.set(0, 0, 0, bottomSpacing)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0..parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Skip views without a valid adapter position
            if (position == RecyclerView.NO_POSITION ||
                position >= parent.adapter?.itemCount.orZero()
            ) continue
            // Only the address row gets a divider
            if (parent.adapter?.getItemViewType(position) == 0) {
                // draw divider directly below the child
                c.drawRect(
                    child.left.toFloat(),
                    child.bottom.toFloat(),
                    child.right.toFloat(),
                    child.bottom + dividerHeight.toFloat(),
                    dividerPaint
                )
            }
        }
    }
}
