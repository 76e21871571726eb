package app.environments

import actions.ActionProcessor
import app.settings.SettingsManager
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity
import org.greenrobot.eventbus.EventBus

/**
 * What the QA environment screen does once the app's data has been reset: after a cache clear
 * ([kind] 0) the app ends at once; after an environment switch ([kind] 1) the chosen environment's
 * settings are downloaded first, and the screen ends the app when they arrive.
 */
class EnvironmentSelectAction(private val activity: EnvironmentsActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == CLEAR_CACHE) {
            ActionProcessor.killApp()
            return
        }
        if (!EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity)
        }
        SettingsManager.getInstance().updateSettingsFromServer(true)
    }

    companion object {
        const val CLEAR_CACHE = 0
        const val SWITCH_ENVIRONMENT = 1
    }
}
