/*
 * View contract for registration results, adding success and error callbacks to OfflineView.
 */
package registration

import ui.listeners.OfflineView

interface RegistrationView:OfflineView {
    fun registered()
    fun registrationError()
}
