package actions

import android.app.Activity

/**
 * The process-wide entry point for actions: hands each one to the ActionManager the application
 * set with setDelegateInstance. Before that, actions are dropped.
 */
object ActionProcessor {
    private var delegate: ActionManager? = null

    @JvmStatic
    fun setDelegateInstance(manager: ActionManager) {
        delegate = manager
    }

    @JvmStatic
    fun processAction(action: String, activity: Activity) {
        delegate?.processAction(action, activity)
    }

    @JvmStatic
    fun killApp() {
        delegate?.killApp()
    }
}
