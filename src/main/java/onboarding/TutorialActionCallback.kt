/*
 * When invoked, makes the onboarding screen perform the action configured under the
 * OnboardingTCAction setting.
 */
package onboarding

import com.welrovel.android.onboarding.OnboardingScreenFragment
import bundling.SettingsStrings.NNSettingsString

class TutorialActionCallback(private val fragment: OnboardingScreenFragment) : () -> Unit {

    override fun invoke() {
        fragment.performAction(NNSettingsString("OnboardingTCAction"))
    }
}
