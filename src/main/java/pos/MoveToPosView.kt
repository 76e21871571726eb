package pos

import ui.listeners.OfflineView

/**
 * The move-to-till screen, which shows the transaction barcode to be scanned at the till.
 */
interface MoveToPosView : OfflineView {
    fun setupBarcode(barcode: String)
}
