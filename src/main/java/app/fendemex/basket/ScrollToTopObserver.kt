/*
 * Adapter observer that smooth-scrolls the basket list back to its first row after items change,
 * are inserted or move. Removals do not trigger a scroll. Each handler keeps the default behaviour
 * from super and does nothing when the fragment has no binding.
 */
package app.fendemex.basket

import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.fendemex.basket.FendeMexBasketFragment

class ScrollToTopObserver(private val fragment: FendeMexBasketFragment) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        super.onItemRangeChanged(positionStart, itemCount, payload)
        fragment.binding?.fendeMexBasketList?.smoothScrollToPosition(0)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        fragment.binding?.fendeMexBasketList?.smoothScrollToPosition(0)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        fragment.binding?.fendeMexBasketList?.smoothScrollToPosition(0)
    }
}
