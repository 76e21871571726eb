/*
 * View contract that receives the account deletion outcome, extending OfflineView.
 */
package account.deletion

import ui.listeners.OfflineView

interface AccountDeletionCallback : OfflineView {
    fun onSuccess()
    fun onFailure()
}
