package onboarding

import android.view.View
import com.welrovel.android.onboarding.OnboardingScreenFragment

// Primary String Predicate
class PrimaryEmptyPredicate(private val fragment: OnboardingScreenFragment) : (View) -> Boolean {
    /**
     * The View argument is ignored; only the primary text on page2 decides.
     */
    override fun invoke(it: View): Boolean =
            fragment.page2.primaryLabelText.isEmpty()
}
