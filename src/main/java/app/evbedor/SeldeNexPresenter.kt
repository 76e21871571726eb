/*
 * Loads SeldeNex data for the attached view. On a Loaded state it fills the list and hides the
 * loader. On a fault it toasts the message, pops the screen and hides the loader. Any other state
 * leaves the loader showing.
 */
package app.evbedor

import app.callbacks.AccountRepository
import app.callbacks.AccountRepository.SeldeNexState
import ui.listeners.BasePresenter
import app.ui.ToastUtils.toast

class SeldeNexPresenter : BasePresenter<SeldeNexView2>() {

    fun fetchSeldeNexData() {
        view?.showLoader(true, true)

        AccountRepository.getSeldeNex({ seldeNexState ->
            when (seldeNexState) {
                is SeldeNexState.Loaded -> {
                    view?.initialiseRecyclerView(seldeNexState.seldeNex)
                    view?.hideLoader()
                }
                else -> {}
            }
        }, { fault, _ ->
            toast(fault)
            view?.popBackStack()
            view?.hideLoader()
        })
    }
}
