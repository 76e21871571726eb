/*
 * Normalises an entered card number and asks the account repository to link it, then reports the
 * outcome to the view. linkCard forces the configured prefix onto the number and trims it to the
 * configured length. It sends the request only when the result has exactly that length. Success
 * tells the view the card is linked and then redirects to sign-up. Failures are split by exception
 * type into timeout, onboarding failure or a generic toast.
 */
package app.brisatec

import app.seldenex.SeldeNexOnboardingException
import app.seldenex.OnboardingTimeoutException
import app.callbacks.AccountRepository
import app.tracking.TrackingManager
import app.ui.SecurityPrefs
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import app.ui.ToastUtils.toast
import logging.AppLogger
import telemetry.Telemetry
import ui.listeners.BasePresenter

class AddSeldeNexPresenter : BasePresenter<AddSeldeNexView>() {
    // Manual prefix with all whitespace stripped out
    private val manualPrefix =
        NNSettingsString("SeldeNexEnterManualPrefix").replace("\\s".toRegex(), "")

    fun linkCard(cardNumber: String) {
        // The prefix is stripped and added back so it appears once either way. With prefix "12",
        // input "1234" gives "12"+"34" and input "34" gives "12"+"34".
        var cardNumberWithPrefix = manualPrefix + cardNumber.removePrefix(manualPrefix)
        // Truncation only shortens, so input that is too short fails the length check below and
        // nothing is sent.
        cardNumberWithPrefix = cardNumberWithPrefix.take(NNSettingsInt("BarcodeScannerNumberOfCharactersToTake"))
        // only link a card number of exactly the required length
        if (cardNumberWithPrefix.length == NNSettingsInt("BarcodeScannerNumberOfCharactersToTake")) {
            view?.showLoader(true, true)
            AppLogger.i("Link card")
            AccountRepository.linkSeldeNex(cardNumberWithPrefix, {
                AppLogger.i("Card linked")
                TrackingManager.trackCardAddLink(true, true)
                view?.cardLinked()
                view?.cardSignUpRedirect()
            }, { errorMessage, exception ->
                if(exception is OnboardingTimeoutException)
                {
                    AppLogger.i("Link card timed out")
                    view?.onboardingTimedOut()
                    // The timeout is also kept in SecurityPrefs, beyond what the view is told.
                    SecurityPrefs.seldeNexTimeOut = true
                    TrackingManager.trackCardAddLink(true, false, true)
                    Telemetry.logException(exception)
                }
                else if(exception is SeldeNexOnboardingException)
                {
                    AppLogger.i("Link card failed")
                    view?.onboardingFailed()
                    Telemetry.logException(exception)
                    TrackingManager.trackCardAddLink(true, false)
                }
                else
                {
                    TrackingManager.trackCardAddLink(true, false)
                    toast(errorMessage)
                }
                // This runs after whichever failure branch was taken.
                view?.hideLoader()
            })

        }
    }
}
