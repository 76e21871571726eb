package app.environments.switching

import android.content.DialogInterface
import android.view.View
import app.environment.EnvironmentStore
import app.environments.EnvironmentSelectAction
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity

/**
 * OK of the QA switch dialog: stores [environmentId] (and its name) as the app's environment, then
 * resets the app's data and loads that environment's settings (see [EnvironmentSelectAction]).
 * [kind] is the action to run after the reset.
 */
class EnvironmentSwitchListener(
    private val kind: Int,
    private val activity: EnvironmentsActivity,
    private val environmentId: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        EnvironmentStore.environmentId = environmentId
        EnvironmentStore.environmentName = EnvironmentsActivity.findEnvironmentName(activity.environments, environmentId)
        activity.progressView.visibility = View.VISIBLE
        activity.resetAppData(EnvironmentSelectAction(activity, kind))
    }
}
