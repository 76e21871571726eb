/*
 * Picks one of three remote onboarding data sets by file name and starts a request for it, with
 * results going to success and error listeners that hold this presenter. Each known name has its
 * own remote URL setting, local JSON file and date setting. Any other name starts nothing.
 */
package onboarding

import app.core.BaseApplication
import com.welrovel.android.onboarding.model.OnboardingScreenList
import app.ui.ContextDrawableHelper.jsonFileDir
import network.requests.GenericRequest
import bundling.SettingsStrings.NNSettingsUrl
import app.settings.SettingsValues.integer
import telemetry.Preferences.getBoolean
import ui.listeners.BasePresenter

class OnboardingPresenter : BasePresenter<OnboardingView>() {

    fun getOnboardingDataScreens(data: String) {
        // Each branch gives the same index to its success and error listener: 0 for the onboarding
        // data, 1 and 2 for the two other files.
        when (data) {
            "onboardingData.json" -> {
                // Return early if tutorial is already complete
                if (getBoolean("completedOnboarding", false)) {
                    // Only this branch reads the stored completion flag, so the two other data
                    // sets are requested every time.
                    view?.tutorialComplete(true)
                    return
                }
                val key = NNSettingsUrl("OnboardingDataRemoteURL")

                // Set up API call
                val onboardingDataReq = GenericRequest.init(OnboardingScreenList::class.java).url(key)
                        .listener(OnboardingSuccessListener(this, 0))
                        .errorListener(OnboardingErrorListener(this, 0))
                // managed receives the local copy of the JSON file and the date setting converted
                // to Long, and go then sends the request.
                onboardingDataReq.managed(jsonFileDir(BaseApplication.context, "onboardingData.json"), integer("OnboardingDataDate").toLong()).go()
            }
            "fendeMexBenefits.json" -> {
                val key = NNSettingsUrl("FendeMexBenefitsDataRemoteURL")

                // Set up API call
                val fendeMexBenefitsReq = GenericRequest.init(OnboardingScreenList::class.java).url(key)
                        .listener(OnboardingSuccessListener(this, 1))
                        .errorListener(OnboardingErrorListener(this, 1))
                fendeMexBenefitsReq.managed(jsonFileDir(BaseApplication.context, "fendeMexBenefits.json"), integer("FendeMexBenefitsDataDate").toLong()).go()
            }
            "fendeMexTutorial.json" -> {
                val key = NNSettingsUrl("FendeMexTutorialDataRemoteURL")

                // Set up API call
                val fendeMexTutorialReq = GenericRequest.init(OnboardingScreenList::class.java).url(key)
                        .listener(OnboardingSuccessListener(this, 2))
                        .errorListener(OnboardingErrorListener(this, 2))
                fendeMexTutorialReq.managed(jsonFileDir(BaseApplication.context, "fendeMexTutorial.json"), integer("FendeMexTutorialDataDate").toLong()).go()
            }
        }
    }
}
