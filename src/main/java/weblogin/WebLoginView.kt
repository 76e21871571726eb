package weblogin

import com.welrovel.android.base.model.Fault
import ui.listeners.OfflineView

/**
 * The web sign-in screen as its presenter sees it.
 */
interface WebLoginView : OfflineView {

    /** Loads the sign-in page again, so the user can retry. */
    fun reloadLogin()

    /** Tells the user why signing in failed; [fault] is null when the reason is unknown. */
    fun showErrorDialog(fault: Fault?)

    /** Leaves the sign-in screen once the user is signed in. */
    fun successfulLoginNavigate()
}
