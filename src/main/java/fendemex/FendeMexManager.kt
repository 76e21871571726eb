/*
 * Runs a scan-and-go shopping session against a remote API, keeping the current session (store,
 * card number, saved transaction ID) and the server's sales transaction in LiveData. A scanned
 * barcode is either sent at once with addItem or queued as a pending product, and
 * flushPendingModifications later posts the queued quantities one request at a time under a mutex.
 * The products MediatorLiveData merges the pending list with the transaction's line items whenever
 * pending products, the transaction or network connectivity change. init must succeed first,
 * because most requests read storeId and savedTransactionId from the session it builds;
 * orderComplete discards that session.
 */
package fendemex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import app.address.ResponseCallback
import app.core.BaseApplication
import app.net.JsonUtils
import app.stores.StoresManager
import app.ui.UserCredentialStore
import app.ui.postEvent

import com.welrovel.android.ICApplication
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.fendemex.models.DeliverySelection
import com.welrovel.android.fendemex.models.DeliverySlots
import com.welrovel.android.fendemex.models.LineItem
import com.welrovel.android.fendemex.models.LineItem.PendingProduct
import com.welrovel.android.fendemex.models.MoveToPosResponse
import com.welrovel.android.fendemex.models.SalesTransaction
import com.welrovel.android.fendemex.models.SalesTransactionResponse
import com.welrovel.android.fendemex.models.FendeMexConfig
import com.welrovel.android.fendemex.models.FendeMexError
import com.welrovel.android.fendemex.models.StoreConfig
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse

import contentfilter.ContentFilter

import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsFloat
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey

import homescreen.ModuleTypeFilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import logging.AppLogger

import network.requests.GenericRequest

import telemetry.Telemetry

import kotlin.coroutines.CoroutineContext

object FendeMexManager : CoroutineScope {
	/**
	 * MainScope runs launched coroutines on the main dispatcher, so code inside launch can set
	 * LiveData.value directly.
	 */
	private val coroutineScope = MainScope()

	val pendingProducts = MutableLiveData<List<PendingProduct>>()
	private val modificationMutex = Mutex()
	/**
	 * Replaced as a whole by init and orderComplete; data returns whichever session is current at
	 * the time of the call.
	 */
	internal var session = FendeMexSession()
		private set

	val transaction: MutableLiveData<SalesTransaction?> = MutableLiveData()

	override val coroutineContext: CoroutineContext
		get() = coroutineScope.coroutineContext
	val products: MediatorLiveData<List<LineItem>> = MediatorLiveData()

	/**
	 * Starts true only when the feature is enabled and the trial-area check is off; otherwise it
	 * starts false until checkStoreInRange runs.
	 */
	private val checkStoreInRange = MutableLiveData<Boolean>(
		NNSettingsBool("FendeMexEnabled")
			&& !NNSettingsBool("FendeMexCheckTrialArea")
	)

	val hasPendingProducts
		get() = !pendingProducts.value.isNullOrEmpty()

	/**
	 * False when no store config is loaded, and also when shop-and-go is on, even if home delivery
	 * is enabled.
	 */
	val homeDeliveryMandatory: Boolean
		get() = session.storeConfig?.homeDeliveryEnabled == true && !shopAndGoEnabled

	val shopAndGoEnabled: Boolean
		get() = session.storeConfig?.shopAndGoEnabled ?: false

	/**
	 * These buffer and countdown values fall back to 0 until init has stored a store config.
	 */
	val slotAvailabilityBuffer: Long
		get() = session.storeConfig?.slotAvailabilityBuffer ?: 0

	val slotClosureBuffer: Long
		get() = session.storeConfig?.slotClosureBuffer ?: 0

	val slotCountdownExpiry: Long
		get() = session.storeConfig?.slotCountdownExpiry ?: 0

	val slotCountdownWarning: Long
		get() = session.storeConfig?.slotCountdownWarning ?: 0

	/**
	 * Both flags must be true; for example homeDeliveryEnabled false with slotSelectionEnabled
	 * true gives false.
	 */
	val slotSelectionEnabled: Boolean
		get() = (session.storeConfig?.homeDeliveryEnabled == true &&
			session.storeConfig?.slotSelectionEnabled ?: false)

	val fendeMexInRange: LiveData<Boolean>
		get() = checkStoreInRange

	val data: FendeMexSession
		get() = session

	init {
		// Keeps the session in step with the transaction, so setting the transaction to null
		// writes an empty ID and false into the current session.
		transaction.observeForever {
			data.savedTransactionId = it?.transactionId ?: ""
			data.hasBookedDelivery = it?.hasHomeDelivery ?: false
		}
		products.addSource(pendingProducts) {
			updateProductLiveData()
		}
		products.addSource(transaction) { updateProductLiveData() }
		products.addSource((BaseApplication.getInstance() as ICApplication).networkConnectivity) {
			updateProductLiveData() }
		// On each change, stores the value as "true" or "false" under the configured content
		// filter key and posts an event to refilter banner image modules.
		fendeMexInRange.observeForever {
			AppLogger.d(null, "User in range of Scan&Go store - $it")
			ContentFilter.getInstance().addFilter(
				NNSettingsString("FendeMexInRangeContentFilterKey"), it.toString())
			postEvent(ModuleTypeFilter("banners", "image"))
		}
	}

	/**
	 * Hands the response's transaction to success without storing it in the transaction LiveData.
	 */
	private fun fetchTransaction(
		transactionId: String,
		success: (SalesTransaction) -> Unit,
		error: (FendeMexError?, Throwable) -> Unit) {
		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{TRANSACTION_ID}" to transactionId)

		FendeMexRequest(SalesTransactionResponse::class.java).apiKey("APIFendeMexTotal")
			.replacements(params).listener { success(it.transaction) }.errorListener(error).go()
	}

	/**
	 * Puts pending products first, newest first, then the server line items; pending [A, B] with
	 * line items [C] gives [B, A, C]. postValue lets it run off the main thread.
	 */
	private fun updateProductLiveData() {
		products.postValue(
			(pendingProducts.value ?: emptyList()).toList().reversed() + (transaction.value?.lineItems ?: emptyList())
		)
	}

	/**
	 * Always sends a quantity of 1, and stores the returned transaction before calling success, so
	 * the observer updates savedTransactionId first.
	 */
	fun addItem(
		barcode: String,
		success: (SalesTransaction) -> Unit,
		error: (FendeMexError?, Throwable) -> Unit) {
		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{TRANSACTION_ID}" to session.savedTransactionId,
			"{BARCODE}" to barcode,
			"{QUANTITY}" to "1")

		FendeMexRequest(SalesTransactionResponse::class.java).apiKey("APIFendeMexAddItem")
			.replacements(params).listener { transaction.value = it.transaction; success(it.transaction) }
			.errorListener(error).go()
	}

	/**
	 * Moves the barcode to the end of the list with its count raised by one; [A(2), B(1)] plus A
	 * gives [B(1), A(3)]. It sets value, so it must be called on the main thread.
	 */
	fun addPendingProduct(barcode: String) {
		val list = pendingProducts.value?.toMutableList() ?: mutableListOf()

		val product = list.find { it.barcode == barcode } ?: PendingProduct(barcode, 0)
		list.remove(product)
		list.add(product.copy(quantity = product.quantity + 1))

		pendingProducts.value = list
	}

	suspend fun retrieveStoreConfigs(): FendeMexConfig? {
		// sync suspends until the request finishes; any failure gives null instead of an
		// exception.
		val response = GenericRequest.init(FendeMexConfig::class.java)
			.apiKey("FendeMexStoreConfig")
			.sync()
		return when (response) {
			is SyncResponse.Success -> response.response
			is SyncResponse.Failure -> null
		}
	}

	suspend fun retrieveStoreConfig(storeId: String?): StoreConfig? {
		// Gives null both when the configs cannot be fetched and when no store has the given ID.
		retrieveStoreConfigs()?.stores?.find { it.storeId == storeId }?.also {
			return it
		}

		return null
	}

	fun bookHomeDelivery(
		address: Address,
		slot: DeliverySelection.DeliverySlot,
		success: () -> Unit,
		error: (FendeMexError?) -> Unit) {
		val params = mapOf(
			"{SLOT_ID}" to slot.id.toString(),
			"{FROM}" to slot.startDate,
			"{TO}" to slot.endDate,
			"{STORE_ID}" to session.storeId,
			"{BONUS_CARD_NUMBER}" to session.seldeNexNumber,
			"{CUSTOMER_NAME}" to address.customerName,
			"{LINE_1}" to address.addressOne,
			"{LINE_2}" to address.addressTwo,
			"{STREET}" to address.homeDeliveryStreet,
			"{CITY}" to address.city.orEmpty(),
			"{POSTCODE}" to address.postalCode.orEmpty(),
			"{PHONE}" to address.phoneNumber,
			"{EMAIL}" to UserCredentialStore.loadEmail(),
			"{TRANSACTION_ID}" to session.savedTransactionId)

		FendeMexRequest(Unit::class.java).apiKey("APIFendeMexHomeDeliveryBook")
			.replacements(params).listener(ResponseCallback(5, slot, success))
			.errorListener { e, _ -> deleteHomeDelivery { error(e) } }.go()
	}

	/**
	 * Checks in this order: feature disabled gives false, trial-area check off gives true, and
	 * location use not allowed gives false; only then is the store distance checked.
	 */
	fun checkStoreInRange() {
		if (!NNSettingsBool("FendeMexEnabled")) {
			checkStoreInRange.value = false
			return
		}

		if (!NNSettingsBool("FendeMexCheckTrialArea")) {
			checkStoreInRange.value = true
			return
		}

		if (StoresManager.shouldUseLocation()) {
			StoresManager.getStores({
				// If the location cannot be obtained, the in-range value keeps whatever it held
				// before.
				StoresManager.getLocation { locationResult ->
					if (locationResult != StoresManager.LocationResult2.OK) {
						// No point continuing if we can't get the User's location
						return@getLocation
					}
					// Launched on the main scope so the suspending config fetch can run from this
					// callback.
					launch {
						val storeIds = retrieveStoreConfigs()?.let { config ->
							config.stores?.filter { it.fendeMexEnabled }?.map { it.storeId }
						}

						// A failed config fetch and a list with no enabled stores are both
						// reported as out of range.
						if (storeIds.orEmpty().isEmpty()) {
							checkStoreInRange.value = false
							return@launch
						}

						val maxDistance = NNSettingsFloat("FendeMexTrialRadius").toDouble()

						// With a radius of 5000, store X at 3000 m and store Y at 7000 m, and only
						// Y enabled, the result is false because only X is inside the radius.
						val atLeastOne = StoresManager.sortedStores.asSequence().filter {
								it.distanceInMetres < maxDistance
							}.any { store ->
								storeIds.orEmpty().contains(store.storeId)
							}

						checkStoreInRange.value = atLeastOne
					}
				}
			})
		} else {
			checkStoreInRange.value = false
		}
	}

	/**
	 * Unless force is set, it skips the request and reports true when the session has no booked
	 * delivery; the callback gets true on success and false on any error.
	 */
	fun deleteHomeDelivery(force: Boolean = false, callback: (Boolean) -> Unit = { }) {
		if (!force) {
			if (!session.hasBookedDelivery) {
				callback(true)
				return
			}
		}

		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{BONUS_CARD_NUMBER}" to session.seldeNexNumber,
			"{TRANSACTION_ID}" to session.savedTransactionId)

		FendeMexRequest(Unit::class.java).apiKey("APIFendeMexHomeDeliveryDelete")
			.replacements(params).listener { callback(true) }
			.errorListener { _, _ -> callback(false) }.go()
	}

	fun deleteItem(
		barcode: String,
		success: () -> Unit,
		error: (FendeMexError?, Throwable) -> Unit) {
		// If we can find the pending product, then remove it
		val list = pendingProducts.value?.toMutableList() ?: mutableListOf()

		// A pending product is only decremented locally, dropping out at quantity 1, and in that
		// case no request is sent.
		val removed = list.find { it.barcode == barcode }?.let {
			list.remove(it)

			if (it.quantity > 1) {
				list.add(it.copy(quantity = it.quantity - 1))
			}

			pendingProducts.value = list
			true
		} ?: false

		if (removed) {
			updateProductLiveData()
			success()
			return
		}

		// When offline and the barcode is not pending, success is reported without a request and
		// the transaction is left unchanged.
		if (!(BaseApplication.getInstance() as ICApplication).networkConnectivity.isConnected()) {
			updateProductLiveData()
			success()

			return
		}

		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{TRANSACTION_ID}" to session.savedTransactionId,
			"{BARCODE}" to barcode)

		FendeMexRequest(SalesTransactionResponse::class.java).apiKey("APIFendeMexDeleteItem")
			.replacements(params).listener { transaction.value = it.transaction; success() }
			.errorListener(error).go()
	}

	fun flushPendingModifications(finished: (fail: Boolean) -> Unit) {
		launch {
			// The lock keeps two flushes from sending the same pending quantities twice, since
			// each one works from a snapshot and subtracts what it sent.
			modificationMutex.withLock {
				val products = pendingProducts.value.orEmpty().toList()
				if (products.isEmpty()) {
					updateProductLiveData()
					finished(false)
					return@launch
				}

				// Ends up as the last successful response, or the unchanged current transaction if
				// every request failed.
				var transaction = this@FendeMexManager.transaction.value
				var fail = false

				// Each barcode is sent with its full queued quantity, one blocking call after
				// another, so a failure does not stop the remaining items.
				products.forEach { pendingProduct ->
					val params = mapOf(
						"{STORE_ID}" to session.storeId,
						"{TRANSACTION_ID}" to session.savedTransactionId,
						"{BARCODE}" to pendingProduct.barcode,
						"{QUANTITY}" to pendingProduct.quantity.toString())
					val result = FendeMexRequest(SalesTransactionResponse::class.java)
						.apiKey("APIFendeMexAddItem")
						.replacements(params).sync()

					when (result) {
						is SyncResponse.Success -> {
							Telemetry.log("Pending product added - ${pendingProduct.barcode}")
							transaction = result.response.transaction
						}
						is SyncResponse.Failure -> {
							fail = true
						}
					}
				}

				// The sent quantities are removed from the pending list even when some requests
				// failed; `fail` only reports that to the caller.
				pendingProducts.value = pendingProducts.value.orEmpty().mapNotNull { current ->
					val sent = products.find { it.barcode == current.barcode }?.quantity ?: 0
					if (current.quantity > sent) current.copy(quantity = current.quantity - sent) else null
				}
				// Setting the transaction also refreshes the session's saved ID and delivery flag
				// through the observer set up in init.
				this@FendeMexManager.transaction.value = transaction
				finished(fail)
			}
		}
	}

	fun getAvailableSlots(
		address: Address,
		success: (DeliverySlots) -> Unit,
		error: (FendeMexError?) -> Unit) {
		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{CUSTOMER_NAME}" to address.customerName,
			"{LINE_1}" to address.addressOne,
			"{LINE_2}" to address.addressTwo,
			"{STREET}" to address.homeDeliveryStreet,
			"{CITY}" to address.city.orEmpty(),
			"{POSTCODE}" to address.postalCode.orEmpty(),
			"{BONUS_CARD_NUMBER}" to session.seldeNexNumber,
			"{TRANSACTION_ID}" to session.savedTransactionId)

		FendeMexRequest(DeliverySlots::class.java)
			.apiKey("APIFendeMexHomeDeliveryAvailableSlots")
			.replacements(params).listener(success)
			.errorListener { e, _ -> error(e) }.go()
	}

	fun init(
		store: StoreConfig,
		cardNumber: String,
		success: (SalesTransaction) -> Unit,
		error: (FendeMexError?, Throwable) -> Unit) {
		// Both checks run before the session is replaced, so a rejected call leaves the previous
		// session in place.
		if (!store.fendeMexEnabled) {
			error(null, FendeMexDisabledStoreException(store))
			return
		}
		if (cardNumber.isEmpty()) {
			error(null, IllegalArgumentException("Empty bonus card number provided"))
			return
		}

		session = FendeMexSession().apply {
			storeId = store.storeId
			storeConfig = store
			seldeNexNumber = cardNumber
		}

		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{BONUS_CARD_NUMBER}" to session.seldeNexNumber)

		FendeMexRequest(SalesTransactionResponse::class.java).apiKey("APIFendeMexBeginTransaction")
			.replacements(params).listener { transaction.value = it.transaction; success(it.transaction) }
			.errorListener(TransactionStartErrorHandler(error)).go()
	}

	/**
	 * Leaves the stored transaction and the session unchanged.
	 */
	fun moveToPos(success: (MoveToPosResponse) -> Unit, error: (FendeMexError?, Throwable) -> Unit) {
		val params = mapOf(
			"{STORE_ID}" to session.storeId,
			"{TRANSACTION_ID}" to session.savedTransactionId)

		FendeMexRequest(MoveToPosResponse::class.java).apiKey("APIFendeMexEndTrip")
			.replacements(params).listener(success)
			.errorListener(error).go()
	}

	fun orderComplete() {
		// The old session clears its saved data before it is dropped; resetTransaction then writes
		// an empty ID and false into the new one.
		session.clearSavedData()
		session = FendeMexSession()

		resetTransaction()
	}

	fun resetTransaction() {
		transaction.value = null
	}

	fun retrieveTotal(
		success: (SalesTransaction) -> Unit,
		error: (FendeMexError?, Throwable) -> Unit) {
		val existingTransaction = transaction.value

		// The cached transaction is returned without a request unless the setting asks for a fresh
		// one; fetched results are passed to success without being stored.
		if (existingTransaction != null &&
			!NNSettingsBool("FendeMexRetrieveFreshTransaction")) {
			success(existingTransaction)
			return
		}

		val fetchTransactionAgainSuccess: (SalesTransaction) -> Unit = success
		// Falls back to the cached transaction on failure only when the setting allows it and a
		// cached transaction existed.
		val fetchTransactionErrorSuccess: (FendeMexError?, Throwable) -> Unit = { e, throwable ->
			if (NNSettingsBool("FendeMexReturnExistingTransactionOnTotalRetrieveFailure")
				&& existingTransaction != null) {
				success(existingTransaction)
			} else {
				error(e, throwable)
			}
		}

		val firstErrorListener: (FendeMexError?, Throwable) -> Unit = { e, throwable ->
			val missingStatusCodes = JsonUtils.jackson.typeFactory.constructCollectionType(
				List::class.java, String::class.java).let {
				try {
					JsonUtils.jackson.readValue<List<String>>(
						NNSettingsString("HomeDeliveryMissingStatusCodes"), it)
				} catch (ignored: Exception) {
					emptyList()
				}
			}

			if (missingStatusCodes.contains(e?.code ?: "")) {
				Telemetry.logEvent("Fetch transaction HD error",
					mapOf("hasDelivery" to existingTransaction?.hasHomeDelivery.toString()))
				// force makes the delete request run even when no booking is recorded; the retry
				// happens whatever the delete returns, and it uses the final error handler, so
				// there is at most one retry.
				deleteHomeDelivery(force = true) {
					fetchTransaction(data.savedTransactionId,
						fetchTransactionAgainSuccess, fetchTransactionErrorSuccess)
				}
			} else {
				fetchTransactionErrorSuccess(e, throwable)
			}
		}

		// Fetch the total for the saved transaction ID; if the error code marks a missing
		// home delivery, the delivery is deleted and the total is fetched again
		fetchTransaction(data.savedTransactionId, fetchTransactionAgainSuccess, firstErrorListener)
	}
}
