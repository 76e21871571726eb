package onboarding

import logging.AppLogger
import network.ErrorListener

/**
 * Without screens to show, the loader is taken down and the tutorial ends unfinished, so the user
 * moves on to where the finished tutorial would have taken them. [kind] is the data set, as in
 * [OnboardingSuccessListener].
 */
class OnboardingErrorListener(
    private val presenter: OnboardingPresenter,
    private val kind: Int,
) : ErrorListener {

    override fun onErrorResponse(throwable: Throwable) {
        AppLogger.e(throwable, "Onboarding data $kind could not be loaded")
        presenter.view?.run {
            hideLoader()
            tutorialComplete(false)
        }
    }
}
