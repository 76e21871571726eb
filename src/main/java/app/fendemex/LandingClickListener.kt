/*
 * Routes a landing-screen click by the clickType fixed at construction. 0 opens check-in, and 2
 * opens the tutorial onboarding. 1 shows the benefits onboarding the first time, then goes
 * straight to check-in. Any other value runs the link action taken from settings strings.
 */
package app.fendemex

import android.view.View
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.fendemex.landing.FendeMexLandingFragment
import app.ui.UserCredentialStore
import onboarding.OnboardingFragmentDirections
import telemetry.Preferences.getBoolean
import telemetry.Preferences.putBoolean
import androidx.navigation.fragment.findNavController

class LandingClickListener(private val landingFragment: FendeMexLandingFragment, private val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> landingFragment.findNavController().navigate(R.id.scan_and_go_check_in)
            1 -> {
                // The stored flag stays true until the benefits tutorial has been shown once; after that go straight to check-in
                if (getBoolean("completedBenefitsTutorial" + UserCredentialStore.loadCustomerId(), true)) {
                    landingFragment.findNavController().navigate(OnboardingFragmentDirections.onboardingAction("fendeMexBenefits.json"))
                    // The flag is written false after navigating, so the next type-1 click skips
                    // the tutorial. The key includes the customer id, so each customer gets one
                    // showing.
                    putBoolean("completedBenefitsTutorial" + UserCredentialStore.loadCustomerId(), false)
                } else {
                    landingFragment.findNavController().navigate(R.id.scan_and_go_check_in)
                }
            }
            2 -> landingFragment.findNavController().navigate(OnboardingFragmentDirections.onboardingAction("fendeMexTutorial.json"))
            else -> landingFragment.performAction(NNSettingsString("FendeMexLinkAction"))
        }
    }

}
