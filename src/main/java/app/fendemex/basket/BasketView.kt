/*
 * Basket screen view calls, layered on OfflineView's offline and loader operations.
 */
package app.fendemex.basket

import ui.listeners.OfflineView

interface BasketView : OfflineView {

    fun homeDeliveryAlertReview()

    fun moveToPos()
}
