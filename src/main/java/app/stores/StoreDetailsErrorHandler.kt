package app.stores

import bundling.SettingsStrings.NNSettingsString
import logging.AppLogger
import network.ErrorListener

/**
 * Failure of one of the two store details requests: [request] 0 is the details, 1 the opening
 * information. Either way the view shows the generic error and leaves the screen.
 */
class StoreDetailsErrorHandler(private val presenter: StoreDetailsPresenter, private val request: Int) : ErrorListener {
    override fun onErrorResponse(throwable: Throwable) {
        AppLogger.e(throwable, if (request == 0) "Store details failed" else "Store opening information failed")
        presenter.view?.responseError(NNSettingsString("GenericErrorMessage"))
    }
}
