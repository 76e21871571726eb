/*
 * Runs bonus-card operations as chained callbacks. Creating or linking first calls hasSeldeNex,
 * which calls getSeldeNex, which opens an account session and then fetches the card through
 * retrieveSeldeNex. A create or link request is sent only when that chain finds no onboarded card;
 * otherwise waitForOnboard receives the same callbacks.
 */
package app.callbacks

import app.callbacks.AccountRepository.SeldeNexState
import app.callbacks.AccountRepository.SeldeNexState.Empty
import app.callbacks.AccountRepository.SeldeNexState.Loaded
import app.navigation2.ApiRequest
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.seldenex.model.OnboardingStatus
import com.welrovel.android.seldenex.model.Realm2SeldeNex

object LegacySeldeNexService: SeldeNexApi {

	/**
	 * Create digital bonus card.
	 */
	override fun createDigitalSeldeNex(success: OnSuccess<Realm2SeldeNex>, failure: OnFailure) {
		// Each create costs a session lookup and a card fetch before the create request can go
		// out.
		hasSeldeNex({
			if(it) {
				waitForOnboard(success, failure)
			} else {
				ApiRequest(Unit::class.java)
						.apiKey("APILinkDigitalSeldeNex")
						.listener(
								OnboardResponseListener(success, failure, 0)
						)
						.errorListener { error, e ->
							failure(error.safeFriendlyMessage(), e)
						}
						.go()
			}
		}, failure)
	}

	/**
	 * Get bonus card.
	 */
	override fun getSeldeNex(success: OnSuccess<SeldeNexState>, failure: OnFailure) {
		AccountRepository.getSession({
			retrieveSeldeNex({
				// A fetched card without cardData counts as Empty, just like no card at all.
				if(it?.cardData != null) {
					success(Loaded(it))
				} else {
					success(Empty)
				}
			}, failure)
		}, failure)
	}

	/**
	 * Check if user has bonus card.
	 */
	fun hasSeldeNex(callback: OnSuccess<Boolean>, failure: OnFailure) {
		getSeldeNex({
			// True only for a Loaded card whose status is ONBOARDED, so a card that is loaded but
			// not onboarded still leads to a new create or link request.
			callback((it as? Loaded)?.seldeNex?.onboardingStatus == OnboardingStatus.ONBOARDED)
		}, failure)
	}

	/**
	 * Link bonus card to account.
	 */
	override fun linkSeldeNex(cardNumber: String, success: OnSuccess<Realm2SeldeNex>, failure: OnFailure) {
		hasSeldeNex({
			if(it) {
				waitForOnboard(success, failure)
			} else {
				ApiRequest(Unit::class.java)
						.apiKey("APILinkPhysicalSeldeNex")
						.replacement("{CARD_NUMBER}", cardNumber)
						.listener(
								OnboardResponseListener(success, failure, 1)
						)
						.errorListener { error, e ->
							failure(error.safeFriendlyMessage(), e)
						}
						.go()
			}
		}, failure)
	}

	/**
	 * Retrieve bonus card.
	 */
	fun retrieveSeldeNex(success: OnSuccess<Realm2SeldeNex?>, failure: OnFailure) {
		ApiRequest(Realm2SeldeNex::class.java)
				.apiKey("APIGetSeldeNex")
				.listener(
						DataCallback(2, success)
				)
				.errorListener { error, e ->
					failure(error.safeFriendlyMessage(), e)
				}
				.go()
	}
}
