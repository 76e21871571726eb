/*
 * Callbacks the card-linking presenter uses to report results to the screen.
 */
package app.brisatec

import ui.listeners.OfflineView

interface AddSeldeNexView : OfflineView {
    fun cardLinked()
    fun cardSignUpRedirect()
    fun onboardingFailed()
    fun onboardingTimedOut()
}
