/*
 * Defines the callbacks the scanning screen offers on top of OfflineView: scan results, scanner
 * state, basket tab switching, errors, exit and countdown alerts.
 */
package app.fendemex.scanning

import ui.listeners.OfflineView

interface FendeMexView : OfflineView {
    fun itemScanned()
    fun itemRemoved()
    fun isScannerOn(): Boolean
    fun switchToBasketTab()
    fun resetOrTurnOffScanner()
    /**
     * barcode defaults to null so an error can be reported without one.
     */
    fun barcodeError(barcode: String? = null, message: String)
    fun deleteItemError()
    fun startScanning()
    fun exitFendeMex()
    fun failedLoadingTransaction(message: String)
    fun refreshCountdown()

    fun showCloseFendeMexPrompt()

    fun proceedToTillAlert()
    fun homeDeliveryAlert()
    fun countdownCompleteAlert()
    fun countdownWarningAlert(warningTime: String)
}
