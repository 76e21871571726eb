/*
 * Runs the same bonus-card operations, but decides state from a refresh action launched in the
 * object's own MainScope. getSeldeNex and hasSeldeNex each launch a coroutine that runs
 * RefreshSeldeNexAction. Its result decides whether the service is Disabled, whether a card is
 * linked, and whether retrieveSeldeNex is called. Create and link send their request only when no
 * linked card is reported.
 */
package app.callbacks

import app.cache.CachedRequest
import app.callbacks.AccountRepository.SeldeNexState
import app.navigation2.ApiRequest
import com.welrovel.android.account.model.Customer
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.seldenex.model.SeldeNex
import com.welrovel.android.seldenex.model.SeldeNexResponse
import com.welrovel.android.seldenex.model.Realm2SeldeNex
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SeldeNexService: SeldeNexApi, CoroutineScope by MainScope() {

	/**
	 * Holds refreshSeldeNexRequest as a function reference, so building this field does not send
	 * the refresh.
	 */
	val refreshRequest = CachedRequest(::refreshSeldeNexRequest)

	/**
	 * Refreshes the customer's bonus card data on the IO dispatcher.
	 */
	private suspend fun refreshSeldeNexRequest(): SyncResponse<Customer> = withContext(Dispatchers.IO) {
		// Builds the request and invokes it under the IO dispatcher, which keeps the call off the
		// main thread that MainScope runs on.
		RefreshSeldeNexRequest()()
	}

	/**
	 * Create digital bonus card.
	 */
	override fun createDigitalSeldeNex(success: OnSuccess<Realm2SeldeNex>, failure: OnFailure) {
		hasSeldeNex({
			if(!it) {
				ApiRequest(SeldeNex::class.java)
						.apiKey("APIGenerateSeldeNex")
						.listener(
								OnboardResponseListener(success, failure, 2)
						)
						.errorListener { error, e ->
							failure(error.safeFriendlyMessage(), e)
						}
						.go()
			} else {
				waitForOnboard(success, failure)
			}
		}, failure)
	}

	/**
	 * Get bonus card.
	 */
	override fun getSeldeNex(success: OnSuccess<SeldeNexState>, failure: OnFailure) {
		launch {
			// The trailing () after the action's arguments is what runs it, and the callbacks fire
			// only once that run finishes.
			RefreshSeldeNexAction({
				// When the service is not alive, the card is never fetched and Disabled is
				// reported instead.
				if(!it.seldeNexServiceAlive) {
					success(SeldeNexState.Disabled)
				} else {
					retrieveSeldeNex({ seldeNex ->
						success(
								seldeNex?.let {
									// Unlike the legacy service, any non-null card counts as
									// Loaded here, without checking its cardData.
									SeldeNexState.Loaded(it)
								} ?: SeldeNexState.Empty
						)
					}, failure)
				}
			}, failure)()
		}
	}

	/**
	 * Check if user has bonus card.
	 */
	fun hasSeldeNex(callback: OnSuccess<Boolean>, failure: OnFailure) {
		launch {
			RefreshSeldeNexAction({
				// Linked state comes straight from the refresh result, with no card fetch.
				callback(it.hasLinkedSeldeNex)
			}, failure)()
		}
	}

	/**
	 * Link bonus card to account.
	 */
	override fun linkSeldeNex(cardNumber: String, success: OnSuccess<Realm2SeldeNex>, failure: OnFailure) {
		hasSeldeNex({
			if(!it) {
				ApiRequest(SeldeNex::class.java)
						.apiKey("APILinkSeldeNex")
						.replacement("{CARD_NUMBER}", cardNumber)
						.listener(
								OnboardResponseListener(success, failure, 3)
						)
						.errorListener { error, e ->
							failure(error.safeFriendlyMessage(), e)
						}
						.go()
			} else {
				waitForOnboard(success, failure)
			}
		}, failure)
	}

	/**
	 * Retrieve bonus card.
	 */
	fun retrieveSeldeNex(success: OnSuccess<Realm2SeldeNex?>, failure: OnFailure) {
		ApiRequest(SeldeNexResponse::class.java)
				.apiKey("APIBCData")
				.listener(
						DataCallback(3, success)
				)
				.errorListener { error, e ->
					failure(error.safeFriendlyMessage(), e)
				}
				.go()
	}

}
