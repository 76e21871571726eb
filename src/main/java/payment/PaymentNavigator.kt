package payment

import ui.listeners.OfflineView

interface PaymentNavigator : OfflineView {
    fun popBackStack()
    /**
     * Receives the bonus card balance, passed through as a Float.
     */
    fun setCurrentBalance(balance: Float)
}
