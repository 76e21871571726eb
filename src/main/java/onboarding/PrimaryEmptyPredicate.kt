package onboarding

import android.view.View
import com.welrovel.android.onboarding.OnboardingScreenFragment

// Primary String Predicate
class PrimaryEmptyPredicate(private val fragment: OnboardingScreenFragment) : (View) -> Boolean {
    /**
     * The View argument is ignored; only the primary text of the fragment's page decides.
     */
    override fun invoke(it: View): Boolean =
            fragment.page.primaryLabelText.isEmpty()
}
