package payment

import ui.listeners.OfflineView

interface PaymentNavigator : OfflineView {
    fun popBackStack()
    /**
     * Receives the bonus card balance, passed through as a Float.
     */
    fun setCurrentBalance(balance: Float)

    /**
     * Opens the payment of a top-up of [amount].
     */
    fun navigateToPayment(amount: Float)
}
