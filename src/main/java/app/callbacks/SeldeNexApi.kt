/*
 * Declares the bonus card calls, each reporting through a success callback or a failure callback
 * that receives a message and an optional error. waitForOnboard is built on getSeldeNex. It
 * fetches the card state and either succeeds, fails, or posts a delayed retry on the main thread
 * while the card is still onboarding. The attempt limit and the delay both come from settings, so
 * no card state is kept between polls except the attempt number passed along.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import app.seldenex.SeldeNexOnboardingException
import app.seldenex.OnboardingTimeoutException
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.seldenex.model.OnboardingStatus
import com.welrovel.android.seldenex.model.Realm2SeldeNex
import runnables.OnboardRetryRunnable

/** The success callback of the bonus card calls. */
typealias OnSuccess<T> = (T) -> Unit

/** The failure callback of the bonus card calls: the message to show and the error, if any. */
typealias OnFailure = (String, Throwable?) -> Unit

/**
 * Implementations supply the three network calls; waitForOnboard is shared and needs only
 * getSeldeNex.
 */
interface SeldeNexApi {

    fun createDigitalSeldeNex(
            onSuccess: (Realm2SeldeNex) -> Unit,
            onError: (String, Throwable?) -> Unit
    )

    /**
     * The state returned here is Loaded, Empty or Disabled, and waitForOnboard treats only Loaded
     * as possibly successful.
     */
    fun getSeldeNex(
            onSuccess: (AccountRepository.SeldeNexState) -> Unit,
            onError: (String, Throwable?) -> Unit
    )

    fun linkSeldeNex(code: String, onSuccess: (Realm2SeldeNex) -> Unit, onError: (String, Throwable?) -> Unit)

    /**
     * Polls [getSeldeNex] until the card is onboarded, retrying after a backoff
     * until the maximum number of attempts is reached.
     */
    fun waitForOnboard(
            success: (Realm2SeldeNex) -> Unit,
            failure: (String, Throwable?) -> Unit,
            attempt: Int = 0
    ) {
        // Attempts count from 0, so with a maximum of 3, attempts 0, 1 and 2 poll, and attempt 3
        // fails with OnboardingTimeoutException without calling getSeldeNex.
        if (attempt >= NNSettingsInt("SeldeNexOnboardingMaxAttempts")) {
            failure(
                    NNSettingsString("GenericErrorMessage"),
                    OnboardingTimeoutException()
            )
        } else {
            // Errors reported by getSeldeNex go straight to failure and are never retried; only
            // the ONBOARDING status leads to another poll.
            getSeldeNex(
                    { seldeNex ->
                        when (seldeNex) {
                            is AccountRepository.SeldeNexState.Loaded -> {
                                // Any status other than ONBOARDED or ONBOARDING fails at once, and
                                // the exception carries that status's name.
                                when (seldeNex.seldeNex.onboardingStatus) {
                                    OnboardingStatus.ONBOARDED -> success(seldeNex.seldeNex)
                                    // The retry is posted to the main looper after the backoff
                                    // time, in milliseconds, from settings. The runnable receives
                                    // this API, both callbacks and the current attempt number.
                                    OnboardingStatus.ONBOARDING -> Handler(Looper.getMainLooper()).postDelayed(
                                            OnboardRetryRunnable(this@SeldeNexApi, success, failure, attempt),
                                            NNSettingsInt("SeldeNexOnboardingBackoffTime").toLong()
                                    )
                                    else -> failure(
                                            NNSettingsString("GenericErrorMessage"),
                                            SeldeNexOnboardingException(seldeNex.seldeNex.onboardingStatus.name)
                                    )
                                }
                            }
                            is AccountRepository.SeldeNexState.Empty ->
                                failure(
                                        NNSettingsString("GenericErrorMessage"),
                                        SeldeNexOnboardingException("No active card")
                                )
                            is AccountRepository.SeldeNexState.Disabled ->
                                failure(
                                        NNSettingsString("GenericErrorMessage"),
                                        SeldeNexOnboardingException("Bonus card service down")
                                )
                        }
                    },
                    failure
            )
        }
    }
}
