package app.fendemex.basket

import com.welrovel.android.fendemex.basket.BasketMode
import com.welrovel.android.fendemex.basket.FendeMexBasketFragment

class ReviewModeCheck(private val fragment: FendeMexBasketFragment) : () -> Boolean {

    /**
     * The result depends only on the fragment's mode.
     */
    override fun invoke(): Boolean = fragment.args.mode == BasketMode.REVIEW
}
