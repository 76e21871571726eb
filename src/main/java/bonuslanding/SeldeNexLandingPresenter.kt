package bonuslanding

import app.callbacks.AccountRepository
import app.network.HttpStatusException
import app.seldenex.OnboardingTimeoutException
import app.seldenex.SeldeNexOnboardingException
import app.tracking.TrackingManager
import app.ui.ToastUtils.toast
import app.ui.UserCredentialStore
import com.welrovel.android.seldenex.model.OnboardingStatus
import logging.AppLogger
import telemetry.Telemetry
import ui.listeners.BasePresenter

/**
 * Loads the bonus card for the card tab (the card API of [AccountRepository.getSeldeNex]) and
 * creates a digital card for customers who have none.
 */
class SeldeNexLandingPresenter : BasePresenter<SeldeNexLandingView>() {

    /**
     * Shows the loader and downloads the card; the view hides the loader once it has drawn the
     * state. Without a connection the card saved on the device is shown, if it is still fresh.
     */
    fun downloadCardData() {
        view?.showLoader(true, false)
        AccountRepository.getSeldeNex({ state ->
            when (state) {
                is AccountRepository.SeldeNexState.Loaded -> when (state.seldeNex.onboardingStatus) {
                    OnboardingStatus.ONBOARDED -> view?.cardDataReceived(state.seldeNex)
                    OnboardingStatus.ONBOARDING -> view?.cardOnboarding()
                    OnboardingStatus.FAILED -> view?.noCard(false)
                }
                is AccountRepository.SeldeNexState.Empty -> view?.noCard(false)
                is AccountRepository.SeldeNexState.Disabled -> view?.cardServiceDown()
            }
        }) { _, error ->
            if (error is HttpStatusException) {
                // The server answered: its card service is failing.
                view?.cardServiceDown()
            } else {
                val cachedCard = UserCredentialStore.loadSeldeNexDetails()
                when {
                    cachedCard != null -> view?.useCachedCard(cachedCard)
                    UserCredentialStore.hasCachedSeldeNex() -> view?.cardCacheExpired()
                    else -> view?.noCard(true)
                }
            }
        }
    }

    /**
     * Creates a digital card for the customer and waits until it is set up.
     */
    fun createDigitalCard() {
        view?.showLoader(true, false)
        AppLogger.i("Create digital card")
        AccountRepository.createDigitalSeldeNex({
            AppLogger.i("Digital card created")
            TrackingManager.trackCardAddLink(false, true, false)
            view?.hideLoader()
            view?.cardLinked()
            view?.cardSignUpRedirect()
        }, { errorMessage, exception ->
            when (exception) {
                is OnboardingTimeoutException -> {
                    AppLogger.i("Create digital card timed out")
                    TrackingManager.trackCardAddLink(false, false, true)
                    Telemetry.logException(exception)
                    view?.onboardingTimedOut()
                }
                is SeldeNexOnboardingException -> {
                    AppLogger.i("Create digital card failed")
                    TrackingManager.trackCardAddLink(false, false, false)
                    Telemetry.logException(exception)
                    view?.onboardingFailed()
                }
                else -> {
                    TrackingManager.trackCardAddLink(false, false, false)
                    toast(errorMessage)
                }
            }
            view?.hideLoader()
        })
    }
}
