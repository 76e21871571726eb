/*
 * Presenter for the order-complete screen that loads an order by number and polls the bonus card
 * for a top-up's closing balance, driving the view's loader and sections. Its coroutines run in
 * the scope it is given, which it also delegates to.
 */
package app.ordercomplete

import app.address.ResponseCallback
import app.callbacks.AccountRepository
import app.navigation2.ApiRequest
import app.ui.toFormattedCurrency
import app.ui.ToastUtils.toast
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsLong
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.ordercomplete.model.Order
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.listeners.BasePresenter

class OrderCompletePresenter(
    private val scope: CoroutineScope
): BasePresenter<OrderCompleteView>(), CoroutineScope by scope {
    /**
     * These getters read settings on each access, so changed values apply at the next retry check.
     */
    companion object RetryConfig {
        val MAX_ATTEMPTS
            get() = NNSettingsInt("TopUpCompleteMaxRetries")
        val RETRY_BACKOFF
            get() = NNSettingsLong("TopUpCompleteRetryBackOff")
    }

    fun getOrderDetails(orderNumber: String) {
        view?.showLoader(true, true)
        ApiRequest(Order::class.java)
            .apiKey("APIGetOrder")
            .replacement("{ORDER_NO}", orderNumber)
            .listener(ResponseCallback(3, this, orderNumber))
            .errorListener { fault, _ ->
                toast(fault.safeFriendlyMessage())
                view?.failedToFindOrder()
            }
            .go()
    }

    // Polls the bonus card until the transaction with the given reference shows up,
    // waiting longer after each attempt.
    fun getSeldeNexBalance(sectionKey: String, id: String, retry: Int) {
        scope.launch {
            // Reaching MAX_ATTEMPTS stops polling and hides the loader without filling the
            // section. Retry 0 runs at once, and with a back-off of 1000 retry 2 waits 2000 ms and
            // retry 3 waits 3000 ms, so waits grow linearly.
            if (retry >= MAX_ATTEMPTS) {
                view?.hideLoader()
                return@launch
            }
            delay(RETRY_BACKOFF * retry)
            AccountRepository.getSeldeNex(
                { seldeNexState ->
                    when (seldeNexState) {
                        is AccountRepository.SeldeNexState.Loaded -> {
                            // A missing transaction, a null balance or any state other than Loaded
                            // starts the next attempt with retry plus one, while a fault ends
                            // polling.
                            seldeNexState.seldeNex
                                ?.transactions
                                ?.find { it.reference == id }
                                ?.closingBalance
                        }
                        else -> null
                    }
                        ?.let {
                            view?.setTopUpValueSection(sectionKey, it.toFormattedCurrency(false))
                            view?.hideLoader()
                        }
                        ?: getSeldeNexBalance(sectionKey, id, retry + 1)
                },
                { fault, _ ->
                    toast(fault)
                    view?.hideLoader()
                },
            )
        }
    }
}
