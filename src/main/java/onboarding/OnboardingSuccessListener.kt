package onboarding

import com.welrovel.android.onboarding.model.OnboardingScreenList
import network.ResponseListener
import telemetry.Preferences.getInt

/**
 * Hands the downloaded onboarding screens to the presenter's view. [kind] is the data set that was
 * asked for: 0 the app onboarding ("onboardingData.json"), 1 the scan-and-go benefits, 2 the
 * scan-and-go tutorial.
 *
 * Only the app onboarding resumes where it was left: OnboardingFragment stores "CURRENT_SCREEN"
 * and "CURRENT_PAGE" when it pauses. A stored position that is not in the new data starts again
 * at the first screen or page.
 */
class OnboardingSuccessListener(
    private val presenter: OnboardingPresenter,
    private val kind: Int,
) : ResponseListener<OnboardingScreenList> {

    override fun onResponse(response: OnboardingScreenList) {
        var screenIndex = 0
        var pageIndex = 0
        if (kind == 0) {
            screenIndex = getInt("CURRENT_SCREEN", 0).takeIf { it in response.indices } ?: 0
            pageIndex = getInt("CURRENT_PAGE", 0)
                .takeIf { response.isNotEmpty() && it in response[screenIndex].pages.indices } ?: 0
        }
        presenter.view?.setOnboardingScreens(response, screenIndex, pageIndex)
    }
}
