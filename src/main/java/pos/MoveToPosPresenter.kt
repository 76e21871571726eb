package pos

import app.ui.ToastUtils.toast
import com.welrovel.android.fendemex.models.message
import fendemex.FendeMexManager
import ui.listeners.BasePresenter

/**
 * Ends the scan and go trip on the server and gets the barcode that hands the basket to the till.
 */
class MoveToPosPresenter : BasePresenter<MoveToPosView>() {

    fun moveToPos() {
        view?.showLoader(true, false)
        FendeMexManager.moveToPos({ response ->
            view?.hideLoader()
            view?.setupBarcode(response.transactionBarcode)
        }, { error, _ ->
            view?.hideLoader()
            toast(error.message)
        })
    }
}
