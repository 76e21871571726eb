package bonuslanding

import com.welrovel.android.seldenex.landing.SeldeNexLandingFragment

/**
 * Runs the action of a link tapped in the card terms text.
 */
class TermsClickListener(private val fragment: SeldeNexLandingFragment) : (String) -> Unit {
    override fun invoke(action: String) {
        fragment.performAction(action)
    }
}
