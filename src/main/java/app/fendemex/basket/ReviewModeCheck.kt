package app.fendemex.basket

import android.view.View
import com.welrovel.android.fendemex.basket.BasketMode
import com.welrovel.android.fendemex.basket.FendeMexBasketFragment

class ReviewModeCheck(private val fragment: FendeMexBasketFragment) : (View) -> Boolean {

    /**
     * The view argument is ignored; the result depends only on the fragment's mode.
     */
    override fun invoke(view: View): Boolean = fragment.args.mode == BasketMode.REVIEW
}
