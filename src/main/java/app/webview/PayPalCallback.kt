/*
 * Hooks a PayPal top-up flow reports to its host: outcome, spinner and back navigation.
 */
package app.webview

interface PayPalCallback {
    fun paymentFailed(message: String)
    fun cancelPayPal()
    fun successfulPayment(payKey: String)
    fun navigateToPayPal()
    fun setTopUpData()
    fun hideSpinner()
    fun toggleBackNavigationEnabled(enabled: Boolean)
}
