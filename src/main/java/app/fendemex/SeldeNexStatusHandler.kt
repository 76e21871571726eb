/*
 * Turns a SeldeNex state into a landing-screen alert. An Empty state, or a Loaded record whose
 * onboarding failed, prompts sign-up. A record still onboarding gets the onboarding alert, and
 * Disabled gets the service-down alert.
 */
package app.fendemex

import app.callbacks.AccountRepository.SeldeNexState
import com.welrovel.android.seldenex.model.OnboardingStatus
import com.welrovel.android.fendemex.landing.FendeMexLandingFragment

class SeldeNexStatusHandler(private val landingFragment: FendeMexLandingFragment) : (SeldeNexState) -> Unit {
    override fun invoke(seldeNexState: SeldeNexState) {
        if (seldeNexState is SeldeNexState.Loaded) {
            when (seldeNexState.seldeNex.onboardingStatus) {
                OnboardingStatus.FAILED -> {
                    landingFragment.signUpAlert()
                }
                OnboardingStatus.ONBOARDING -> {
                    landingFragment.onboardingSeldeNexAlert()
                }
                else -> {}
            }
        } else if (seldeNexState is SeldeNexState.Empty) {
            landingFragment.signUpAlert()
        } else if (seldeNexState is SeldeNexState.Disabled) {
            landingFragment.seldeNexServiceDownAlert()
        }
        // The loader is hidden for every state, including those that raise no alert.
        landingFragment.hideLoader()
    }
}
