/*
 * Receives onboarding screen lists together with two integer indexes, and a flag that says whether
 * the tutorial is complete.
 */
package onboarding

import com.welrovel.android.onboarding.model.OnboardingScreenList
import ui.listeners.OfflineView

interface OnboardingView : OfflineView {
    fun setOnboardingScreens(screens: OnboardingScreenList, dataPriority: Int, companionScreen: Int)
    fun tutorialComplete(complete: Boolean)
}
