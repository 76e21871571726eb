/*
 * Gives every list item the same top, bottom, left and right offsets, taken from one
 * SectionSpacing.
 */
package homescreen

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrolor.framework.nnhomescreens.model.SectionSpacing

class SectionSpacingDecoration(private val sectionSpacing: SectionSpacing) :
    RecyclerView.ItemDecoration() {

    /**
     * Ignores position and state, so the first and last items get the same spacing as the others.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = sectionSpacing.bottom
        outRect.top = sectionSpacing.top
        outRect.left = sectionSpacing.left
        outRect.right = sectionSpacing.right
    }
}
