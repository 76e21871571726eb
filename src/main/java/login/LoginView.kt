package login

import ui.listeners.OfflineView

/**
 * The native sign-in screen as its presenter sees it.
 */
interface LoginView : OfflineView {

    /** Leaves the sign-in screen once the user is signed in. */
    fun loginComplete()
}
