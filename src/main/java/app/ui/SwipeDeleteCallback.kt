/*
 * Adds swipe-to-delete to RecyclerView rows. ItemTouchHelper first asks getSwipeDirs whether a row
 * may move. It reports a finished swipe to deleteCallback with the row's adapter position. On each
 * frame of the gesture, onChildDraw paints a coloured background and an optional tinted icon into
 * the strip the row has uncovered. Both drawables are built once in the constructor from the
 * application context and reused for every row.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseApplication
import app.ui.ContextDrawableHelper.color
import app.ui.NumberUtils.orZero
import com.welrovel.android.R

/**
 * Drag flags are 0 and the swipe flag 4 is ItemTouchHelper.LEFT, so dragging is off and only
 * leftward swipes are enabled. The default tint -0x1 is the ARGB int with every bit set, which is
 * opaque white.
 */
public class SwipeDeleteCallback(val deleteCallback: (Int) -> Unit, @ColorRes background: Int = R.color.iceland_error_red, @DrawableRes resId: Int? = R.drawable.icn_bin, tintColor: Int = -0x1)
    : ItemTouchHelper.SimpleCallback(0, 4) {

    val backgroundDrawable: ColorDrawable
    var icon: Drawable? = null

    init {
        val ctx = BaseApplication.context
        val backgroundColor = ctx.color(background)
        backgroundDrawable = ColorDrawable(backgroundColor)
        // When resId is null or no drawable resolves, icon stays null and only the background is
        // drawn. The drawable is wrapped before setTint so that DrawableCompat can apply the tint
        // on older platform versions too.
        resId?.let { id ->
            ContextCompat.getDrawable(BaseApplication.context, id)?.let { drawable ->
                val wrapped = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(wrapped, tintColor)
                icon = wrapped
            }
        }
    }

    /**
     * Marker only: a view holder must implement it to be swipeable.
     */
    interface SwipeableViewHolder {
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Holders without the marker get 0, so ItemTouchHelper never starts a swipe on them.
        if (viewHolder !is SwipeableViewHolder)
            return 0

        return super.getSwipeDirs(recyclerView, viewHolder)
    }


    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // bindingAdapterPosition can be RecyclerView.NO_POSITION when the holder is no longer
        // bound to an adapter, and deleteCallback receives that value unchanged.
        deleteCallback(viewHolder.bindingAdapterPosition)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // The superclass translates the row by dX. ItemTouchHelper calls onChildDraw from its
        // decoration's onDraw, which runs before the children are drawn. So the background and
        // icon painted below sit beneath the moved row and show only in the gap it leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        val itemHeight = itemView.height

        // Extra background width beyond the swipe distance; at 0 the background is exactly as wide
        // as the absolute value of dX.
        val bgWidth = 0

        val drawableHeight = icon?.intrinsicHeight.orZero()

        // The icon's horizontal gap from the row edge equals its vertical gap. For example, a 120
        // px row and a 48 px icon give 36 px on every side.
        val drawableMargin = (itemHeight - drawableHeight) / 2
        val drawableTop = itemView.top + (itemView.height - drawableHeight) / 2
        val drawableBottom = drawableTop + drawableHeight

        if (dX > 0) {
            // icon
            icon?.let { drawable ->
                val iconMargin = itemView.left + drawableMargin
                val iconLeft = iconMargin
                val iconRight = iconLeft + drawable.intrinsicWidth
                drawable.setBounds(iconRight, drawableTop, iconLeft, drawableBottom)
            }

            // bg
            backgroundDrawable.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt() + bgWidth, itemView.bottom)
        }
        else if (dX < 0) {
            // icon
            icon?.let { drawable ->
                val iconMargin = itemView.right - drawableMargin
                // For a leftward swipe with dX = -200 on a row whose right edge is 1080, a 48 px
                // icon with a 36 px margin spans 996 to 1044, and the background spans 880 to
                // 1080.
                val iconLeft = iconMargin - drawable.intrinsicWidth
                drawable.setBounds(iconLeft, drawableTop, iconMargin, drawableBottom)
            }

            // bg
            backgroundDrawable.setBounds(itemView.right + dX.toInt() - bgWidth, itemView.top, itemView.right, itemView.bottom)
        }
        else {
            // At rest the background collapses to an empty rectangle, so no background is painted.
            backgroundDrawable.setBounds(0, 0, 0, 0)
        }

        backgroundDrawable.draw(c)
        icon?.draw(c)
    }

}
