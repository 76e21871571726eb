/*
 * A single ResponseListener handles the success responses of many unrelated requests, and an
 * integer kind chooses which branch runs. Each branch casts owner, arg and the response to the
 * types that kind expects, so the kind passed in and the values passed with it must match. Kind 7
 * starts a follow-up request whose listener is a new ResponseCallback of kind 8, so the store
 * screen is filled only after both responses arrive. Any kind outside 0 to 11 falls through to the
 * version-check branch.
 */
package app.address

import banners.BannerManager
import app.ui.ToastUtils.toast
import app.forms.FormPresenter
import app.ui.getDayOfMonthSuffix
import app.ui.isAction
import app.ui.toFormattedCurrency
import app.ordercomplete.OrderCompletePresenter
import app.stores.StoreDetailsErrorHandler
import app.stores.StoreDetailsPresenter
import app.system.AppUtils
import app.tracking.TrackingManager
import app.webview.InterceptingWebViewClient
import fendemex.FendeMexManager
import forgotpassword.ForgotPasswordPresenter
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.ordercomplete.model.Order
import com.welrovel.android.fendemex.models.DeliverySelection
import com.welrovel.android.fendemex.models.SalesTransactionResponse
import com.welrovel.android.stores.model.StoreDetails
import com.welrovel.android.stores.model.StoreOpenInfo
import com.welrovel.android.tracking.model.CompletedTopUpData
import com.welrovel.android.webview.model.ProxyResponse
import com.cyrolor.framework.nnforms.form.FormsFragment
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.cyrolor.framework.nnforms.form.model.PostcodeResponse
import com.cyrolor.framework.nnhomescreens.banners.model.BannerContainer
import com.cyrolor.framework.nnsettings.versioncheck.model.VersionCheckPOJO
import kotlinx.coroutines.launch
import logging.AppLogger
import network.ResponseListener
import network.requests.GenericRequest
import app.ui.SecurityPrefs
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import versioncheck.VersionCheckListener
import versioncheck.VersionCheckPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shared response listener; [kind] selects which handler runs, [owner] and [arg] carry its captured values.
 */
class ResponseCallback<T>(val kind: Int, val owner: Any?, val arg: Any?) :
        ResponseListener<T> {

    /**
     * Takes the same values with the function first. A call such as ResponseCallback(onResult, 0,
     * this) resolves here because its first argument is not an Int.
     */
    constructor(owner: Function1<*, *>?, kind: Int, arg: Any?) : this(kind, owner, arg)

    /**
     * The roles of owner and arg differ by kind, and some pairs are swapped, as in kinds 4 and 6.
     * A value of the wrong type makes that branch's cast throw.
     */
    override fun onResponse(response: T) {
        when (kind) {
            0 -> run {
                // Kind 0 handles a primary-address change. The response is cast to Address, but
                // its contents are never read.
                val handler = owner as ((Boolean) -> Unit)?
                val inst = arg as AddressPresenter
                response as Address
                // The handler returns Unit, which is never null, so the list reloads only when no
                // handler was given.
                handler?.invoke(true)
                        ?: inst.downloadAddresses()
            }
            1 -> run {
                // Kinds 1 and 2 differ only in the presenter type. The loader is hidden before the
                // form reaches the callback.
                val inst = arg as FormPresenter
                val handler = owner as (FullForm) -> Unit
                val response = response as FullForm
                inst.view?.hideLoader()
                handler.invoke(response)
            }
            2 -> run {
                val arg = arg as ForgotPasswordPresenter
                val handler = owner as (FullForm) -> Unit
                val response = response as FullForm
                arg.view?.hideLoader()
                handler.invoke(response)
            }
            3 -> run {
                // Kind 3 fills the order-complete screen. Here the presenter is the owner and the
                // order number is the arg.
                val orderPresenter = owner as OrderCompletePresenter
                val orderNumber = arg as String
                val order = response as Order

                orderPresenter.view?.configureHeader()

                // A null or empty item list gives an empty card number rather than null.
                val seldeNexNumber = order.seldeNexItems?.firstOrNull()?.seldeNexNumber.orEmpty()
                // This one formatted total feeds both the balance lookup and the summary shown
                // further down.
                val bonusTopUpAmount = order.orderTotal.toFloat().toFormattedCurrency(false)
                orderPresenter.getSeldeNexBalance(bonusTopUpAmount, orderNumber, 0)
                orderPresenter.view?.setSeldeNexSection(seldeNexNumber, order.orderNumber)

                // Both date strings come from the same creationDate. A null parse result becomes
                // an empty string through orEmpty.
                orderPresenter.view?.setTopUpDateSection(
                        SimpleDateFormat(NNSettingsString("OrderCompleteResponseDateFormat"), Locale.ROOT).parse(order.creationDate)
                                ?.let { SimpleDateFormat(NNSettingsString("OrderCompleteFormattedDayPattern"), Locale.US).format(it) }
                                .orEmpty(),
                        SimpleDateFormat(NNSettingsString("OrderCompleteResponseDateFormat"), Locale.ROOT).let { responseFormat ->
                            val completeDate = responseFormat.parse(order.creationDate) ?: return@let null
                            val calendar = Calendar.getInstance()
                            // The second parse fills the calendar so that the day of month can
                            // choose the suffix substituted for {ORDINAL} in the date pattern.
                            calendar.time = responseFormat.parse(order.creationDate) ?: return@let null
                            val fullDate = SimpleDateFormat(
                                    NNSettingsString(
                                            "OrderCompleteFormattedDate",
                                            mapOf("{ORDINAL}" to getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH)))
                                    ),
                                    Locale.US
                            ).format(completeDate)
                            // The block's value is this String.format call on the already
                            // formatted text, with the date as its argument.
                            fullDate.format(completeDate)
                        }.orEmpty()
                )

                // Only the first payment instrument is checked. A null id, an empty list or any
                // method other than the PayPal value gives the card label.
                val summaryLabel = order.paymentInstruments?.firstOrNull()?.paymentMethodId.let {
                    if (it == NNSettingsString("OrderCompletePayPalPaymentValue"))
                        NNSettingsString("OrderCompleteSummaryPayPalLabel")
                    else
                        NNSettingsString("OrderCompleteSummaryCardLabel")
                }
                orderPresenter.view?.setTopUpSummary(bonusTopUpAmount, summaryLabel)

                // The tracked payment method is the same first-instrument id, and it may be null.
                TrackingManager.trackTransaction(CompletedTopUpData(order.orderNumber, order.orderTotal, order.paymentInstruments?.firstOrNull()?.paymentMethodId))
            }


            // Kind 4 handles a product removal. The owner is the barcode and the arg is the
            // completion callback.
            4 -> run {
                val barcode = owner as String
                val doneFun = arg as () -> Unit
                val salesTransactionResponse = response as SalesTransactionResponse
                AppLogger.i("Product deleted - $barcode, wasPending - false")

                // The shared transaction is updated before doneFun runs, so the callback already
                // sees the new state.
                FendeMexManager.transaction.value = salesTransactionResponse.transaction
                doneFun()
            }
            // Kind 5 handles a delivery booking. The response carries nothing, so the session
            // flags are set from the captured slot.
            5 -> kotlin.run {
                val slot = owner as DeliverySelection.DeliverySlot
                val doneFun = arg as () -> Unit
                response as Unit

                FendeMexManager.session.hasBookedDelivery = true
                FendeMexManager.session.bookedDeliverySlot = slot
                doneFun()
            }
            // Kind 6 handles a product addition. Unlike kind 4, the barcode is the arg and the
            // callback is the owner, and the callback receives the new transaction.
            6 -> run {
                val barcode = arg as String
                val successFun = owner as (Any?) -> Unit
                val salesTransactionResponse = response as SalesTransactionResponse
                AppLogger.i("Product added - $barcode")

                FendeMexManager.transaction.value = salesTransactionResponse.transaction
                successFun(salesTransactionResponse.transaction)
            }
            // Kind 7 gets store details. It tracks them, then requests the opening info, which is
            // handled by kind 8 with the details as owner and the presenter as arg.
            7 -> run {
                val storeDetailsPresenter = owner as StoreDetailsPresenter
                val storeId = arg as String
                val storeDetailsResponse = response as StoreDetails
                TrackingManager.trackStoreDetails("StoreDetailsPresenter", storeDetailsResponse.storeId, storeDetailsResponse.name)

                GenericRequest.init(StoreOpenInfo::class.java)
                        .apiKey("StoreDetailsOpenInfo")
                        .replacement("{STORE_ID}", storeId)
                        .listener(ResponseCallback(8, storeDetailsResponse, storeDetailsPresenter))
                        .errorListener(StoreDetailsErrorHandler(storeDetailsPresenter, 1))
                        .go()
            }
            8 -> run {
                val storeDetailsResponse = owner as StoreDetails
                val storeDetailsPresenter = arg as StoreDetailsPresenter
                val storeOpenInfoResponse = response as StoreOpenInfo

                // The header shows the store as a favourite only when its id equals the saved
                // favourite store id.
                val storeDetailsFavourite = storeDetailsResponse.storeId == SecurityPrefs.favouriteStore
                storeDetailsPresenter.view?.configureHeader(storeDetailsResponse, storeDetailsFavourite)
                storeDetailsPresenter.view?.setBasicDetails(storeDetailsResponse.fullAddress, storeDetailsResponse.phone)
                storeDetailsPresenter.view?.configureMap(storeDetailsResponse.lat, storeDetailsResponse.lng)
                storeDetailsPresenter.view?.configureOpenCloseStatus(storeOpenInfoResponse)
                storeDetailsPresenter.view?.configureOptionViews(storeOpenInfoResponse.isOpen, storeOpenInfoResponse.openText, storeDetailsResponse)
            }
            9 -> run {
                // Kind 9 routes a proxied web view load. An app action is performed, an action
                // beginning with http is loaded directly, and any other action loads the
                // originally requested url.
                val webViewClient = owner as InterceptingWebViewClient
                val url = arg as String
                response as ProxyResponse

                // The flag is cleared first, so the load that follows is not treated as cancelled.
                webViewClient.cancelledLoad = false
                response?.let {
                    if (it.action.isAction()) {
                        webViewClient.callback?.hideLoader()
                        webViewClient.callback?.performAction(it.action)
                    } else if (it.action.startsWith("http")) {
                        webViewClient.callback?.loadUrl(it.action)
                    } else {
                        webViewClient.callback?.loadUrl(url)
                    }
                } ?: run {
                    webViewClient.callback?.loadUrl(url)
                }
            }
            10 -> run {
                // Kind 10 handles a postcode lookup. The progress bar is dismissed in every case.
                val form = owner as FormsFragment
                val row = arg as FormRow
                val response = response as PostcodeResponse

                form.dismissProgressBar()

                // The list is shown only when rows exist and the tapped row's label is not "No
                // matches", compared ignoring case. For example, an empty rows list gives the
                // toast.
                when {
                    response.rows.isNullOrEmpty()
                            .not() && row.label.equals("No matches", true).not() -> form.displayAddressList(response)
                    else -> toast("No matches for this postcode")
                }
            }
            11 -> run {
                // Kind 11 handles a banner download. The banners are stored in the manager before
                // the optional listener is told.
                val bannerManager = owner as BannerManager
                val listener = arg as BannerManager.BannerDownloadListener?
                val response = response as BannerContainer

                bannerManager.setBanners(response.banners)
                listener?.onBannerDownloadResponse(response.banners)
            }
            else -> run {
                // Every other kind lands here. The response is kept in the static lastVersionCheck
                // whether or not a listener exists.
                val versionCheckPresenter = owner as VersionCheckPresenter
                val listener = arg as VersionCheckListener?
                val response = response as VersionCheckPOJO

                VersionCheckPresenter.lastVersionCheck = response
                // The fallback runs only when the listener is null or its call returns null.
                listener?.onVersionCheckResponse(response)
                        ?: run {
                            // A validation result of 3 restarts the app, and every other result
                            // does nothing here.
                            when (versionCheckPresenter.validateVersionCheck()) {
                                3 -> {
                                    AppUtils.restartApp()
                                }
                                else -> {
                                }
                            }
                        }
            }
        }
    }

}
