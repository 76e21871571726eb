/*
 * Loads the stored balance for a PaymentNavigator view. fetchSeldeNexData shows a cancelable
 * loader and asks AccountRepository for data. The success handler sets the balance and hides the
 * loader, while the error handler toasts the message, pops back and hides the loader. Both
 * handlers are inner classes that read view when they run, so a detached view makes them no-ops.
 * topUp only forwards the amount.
 */
package payment

import app.callbacks.AccountRepository
import app.ui.ToastUtils.toast
import ui.listeners.BasePresenter

class SeldeNexPresenter : BasePresenter<PaymentNavigator>() {
    inner class SeldeNexSuccessHandler :
        (AccountRepository.SeldeNexState) -> Unit {
        override fun invoke(response: AccountRepository.SeldeNexState) {
            // States other than Loaded leave the loader showing.
            if (response is AccountRepository.SeldeNexState.Loaded) {
                view?.setCurrentBalance(response.seldeNex.balance)
                view?.hideLoader()
            }
        }
    }

    inner class SeldeNexErrorHandler : (String, Throwable?) -> Unit {
        override fun invoke(fault: String, cause: Throwable?) {
            toast(fault)
            view?.popBackStack()
            view?.hideLoader()
        }
    }

    fun fetchSeldeNexData() {
        view?.showLoader(
            shown = true,
            cancelable = true
        )
        AccountRepository.getSeldeNex(
            success = SeldeNexSuccessHandler(),
            failure = SeldeNexErrorHandler()
        )
    }

    /**
     * Moves on to paying the chosen top-up [amount].
     */
    fun topUp(amount: Float) {
        view?.navigateToPayment(amount)
    }
}
