/*
 * Builds the onboarding navigation action by forwarding the tutorial type to NavActions; the class
 * is never instantiated.
 */
package onboarding

import androidx.navigation.NavDirections
import app.navigation2.NavActions

class OnboardingFragmentDirections private constructor() {
    companion object {
        fun onboardingAction(tutorialType: String): NavDirections =
            NavActions.onboardingAction(tutorialType)
    }
}
