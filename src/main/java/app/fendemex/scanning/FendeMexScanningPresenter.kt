/*
 * Drives the product scanning screen: it turns scanned or typed barcodes into add or remove calls
 * on FendeMexManager and reports each result back to the view. Each call ends in a ScanResult
 * callback. When offline, adds are queued as pending products and later flushed by
 * connectivityChange. barcodeScanned applies the scanningEnabled flag and the backoff window, and
 * resetScanner stamps lastScanTime once a scan finishes. initialise must run first to load the
 * transaction for the store and card number.
 */
package app.fendemex.scanning

import app.navigation2.FendeMexException
import app.network.ServerErrorException
import app.ui.ConnectivityLiveData
import bundling.SettingsStrings.NNSettingsLong
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.fendemex.models.FendeMexError
import com.welrovel.android.fendemex.models.StoreConfig
import com.welrovel.android.fendemex.models.message
import com.welrovel.android.fendemex.models.messageOrNull
import app.ui.BooleanUtils.orFalse
import fendemex.FendeMexManager
import ui.listeners.BasePresenter

class FendeMexScanningPresenter(
  private val connectivityListener: ConnectivityLiveData
) : BasePresenter<FendeMexView>() {

  /**
   * Minimum gap in milliseconds between accepted camera scans, measured from lastScanTime; it is
   * enforced only while keepScannerOn is true.
   */
  val backoffTime = NNSettingsLong("ProductScanBackoffTime")
  var lastScanTime: Long = 0
  var scanningEnabled: Boolean = false
  var keepScannerOn: Boolean = false

  // Hides the loader, lets the view reset the scanner and starts the backoff period
  private fun resetScanner() {
    view?.hideLoader()
    view?.resetOrTurnOffScanner()
    lastScanTime = System.currentTimeMillis()
  }

  /**
   * When offline, the barcode is queued and reported as Success immediately, so callers cannot
   * tell a queued add from a confirmed one. No loader is shown in that case.
   */
  fun addProduct(barcode: String, showLoader: Boolean, onComplete: (ScanResult) -> Unit) {
    if (!connectivityListener.isConnected()) {
      FendeMexManager.addPendingProduct(barcode)
      onComplete(ScanResult.Success)
    } else {
      if (showLoader)
        view?.showLoader(false, true)

      FendeMexManager.addItem(
          barcode,
          success = { _ ->
            onComplete(ScanResult.Success)
          },
          error = { error, _ ->
            onComplete(ScanResult.Failure(error))
          })
    }
  }

  fun removeProduct(barcode: String, showLoader: Boolean, onComplete: (ScanResult) -> Unit) {
    if (showLoader)
      view?.showLoader(false, true)

    FendeMexManager.deleteItem(
        barcode,
        success = { onComplete(ScanResult.Success) },
        error = { error, _ -> onComplete(ScanResult.Failure(error)) })
  }

  /**
   * The loader is never shown for manual entry. The view is told about a removal or addition only
   * on Success, and the result is then passed on to the caller either way.
   */
  fun barcodeEnteredManually(
    barcode: String,
    remove: Boolean,
    onComplete: (ScanResult) -> Unit
  ) {
    if (remove) {
      removeProduct(barcode, false) {
        if (it == ScanResult.Success)
          view?.itemRemoved()
        onComplete(it)
      }
    } else {
      addProduct(barcode, false) {
        if (it == ScanResult.Success)
          view?.itemScanned()
        onComplete(it)
      }
    }
  }

  fun barcodeScanned(contents: String, remove: Boolean) {
    // Example: if lastScanTime is 10000 and backoffTime is 2000, a scan at 11500 is dropped while
    // keepScannerOn is true, and a scan at 12000 is accepted.
    if (scanningEnabled
        && (!keepScannerOn || System.currentTimeMillis() >= lastScanTime + backoffTime)) {
      view?.itemScanned()
      // Cleared before the request starts so that repeated scan callbacks for the same barcode are
      // ignored while it is in flight.
      scanningEnabled = false

      if (remove) {
        removeProduct(contents, true) {
          when (it) {
            is ScanResult.Success -> view?.itemRemoved()
            is ScanResult.Failure -> view?.deleteItemError()
          }

          // Runs on both success and failure, which hides the loader and restarts the backoff
          // window.
          resetScanner()
        }
      } else {
        view?.switchToBasketTab()
        addProduct(contents, true) {
          when (it) {
            is ScanResult.Failure -> view?.barcodeError(it.error?.title, it.error.message)
            else -> Unit
          }

          resetScanner()
        }
      }
    }
  }

  fun closeSelected() {
    // A null transaction counts as empty, so the user exits without a prompt.
    if (FendeMexManager.transaction.value?.lineItems.isNullOrEmpty())
      view?.exitFendeMex()
    else
      view?.showCloseFendeMexPrompt()
  }

  fun connectivityChange(connected: Boolean) {
    // Acts only when the connection comes back and there are queued products. Scanning is paused
    // while the flush runs.
    if (connected && FendeMexManager.hasPendingProducts) {
      view?.showLoader(true, true)
      scanningEnabled = false
      FendeMexManager.flushPendingModifications {
        if (it) {
          view?.barcodeError(message = NNSettingsString("FendeMexGenericError"))
        }

        view?.hideLoader()
        // Scanning resumes only if the view reports its scanner is on; with no view attached it
        // stays disabled.
        scanningEnabled = view?.isScannerOn().orFalse()
      }
    }
  }

  fun initialise(store: StoreConfig, cardNumber: String) {
    view?.showLoader(true, true)
    FendeMexManager.init(store, cardNumber, { _ ->
      view?.startScanning()
      view?.refreshCountdown()
      view?.hideLoader()
    }, { error, carrier ->
      var status: String? = error?.code

      // Without an error code, the HTTP status from ServerErrorException is used, unwrapping
      // FendeMexException first. Status may stay null.
      if (status == null) {
        var e: Throwable? = carrier

        if (e is FendeMexException) {
          e = e.originalError ?: e
        }

        if (e is ServerErrorException) {
          status = e.statusCode.toString()
        }
      }

      // The server's message is preferred. Example: with no error code and a carrier that is a
      // FendeMexException wrapping a ServerErrorException with status 503, "{CODE}" becomes "503".
      view?.failedLoadingTransaction(error.messageOrNull
          ?: NNSettingsString("CheckInQRCodeError", mapOf("{CODE}" to status)))
    })
  }

  sealed class ScanResult {
    object Success : ScanResult()
    data class Failure(val error: FendeMexError?) : ScanResult()
  }
}
