package bonuslanding

import com.welrovel.android.seldenex.model.Realm2SeldeNex
import ui.listeners.OfflineView
import views.SeldeNexDetails

/**
 * The bonus card tab: one of the card states below is drawn after each download, and the outcome
 * of creating a digital card is reported through the last four.
 */
interface SeldeNexLandingView : OfflineView {
    /** The card, loaded from the server. */
    fun cardDataReceived(data: Realm2SeldeNex)

    /** The card saved on the device, shown while the server can't be reached. */
    fun useCachedCard(cachedData: SeldeNexDetails)

    /** No card: the sign-up choices, or with [isCachedCard] the offline message instead. */
    fun noCard(isCachedCard: Boolean)

    fun cardServiceDown()

    /** Offline, and the card saved on the device is too old to show. */
    fun cardCacheExpired()

    /** The card exists but is still being set up. */
    fun cardOnboarding()

    fun cardLinked()
    fun onboardingTimedOut()
    fun onboardingFailed()
    fun cardSignUpRedirect()
}
