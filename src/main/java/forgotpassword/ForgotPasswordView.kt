/*
 * View contract whose forgotPasswordComplete the presenter calls after a successful request.
 */
package forgotpassword

import ui.listeners.OfflineView

interface ForgotPasswordView : OfflineView {

    fun forgotPasswordComplete()
}
