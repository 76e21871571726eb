package onboarding

import android.view.View
import com.welrovel.android.onboarding.OnboardingScreenFragment

// Header String Predicate
class HeaderEmptyPredicate(private val fragment: OnboardingScreenFragment) : (View) -> Boolean {
    /**
     * The View argument is ignored; only the header text of the fragment's page decides.
     */
    override fun invoke(it: View): Boolean =
            fragment.page.headerLabelText.isEmpty()
}
