package app.navigation2

import actions.ActionManager
import android.app.Activity
import android.content.Intent
import android.os.Process
import app.callbacks.AccountRepository
import app.core.BaseApplication
import app.ui.UserCredentialStore
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity
import com.welrovel.android.StartUpActivity
import com.welrovel.android.base.BaseActivity

/**
 * The app's actions. An action is `<prefix>::<NAME>[::arg...]`; a GOTO_ action opens BaseActivity
 * with the action as its ACTION extra, where DeepLinkNavigator takes it to its screen.
 */
class ActionRegistry : ActionManager, ICActionManager {
    override fun processAction(action: String, activity: Activity) {
        val name = action.split(SEPARATOR).getOrNull(1) ?: return
        when {
            name == "GOTO_QA" -> activity.startActivity(Intent(activity, EnvironmentsActivity::class.java))
            // The session ends on the server first; signed out here either way.
            name == "SIGN_OUT" -> AccountRepository.logout({ clearLocalAndRestart() }, { _, _ -> clearLocalAndRestart() })
            name.startsWith("GOTO_") -> activity.startActivity(
                Intent(activity, BaseActivity::class.java)
                    .putExtra("ACTION", action)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }

    override fun killApp() {
        Process.killProcess(Process.myPid())
    }

    override fun clearLocalAndRestart() {
        UserCredentialStore.clear()
        val context = BaseApplication.getContext()
        context.startActivity(
            Intent(context, StartUpActivity::class.java)
                .putExtra("SHOW_SPLASH_SCREEN", false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    companion object {
        const val PREFIX = "NN4MIC"
        private const val SEPARATOR = "::"

        @JvmStatic
        val instance = ActionRegistry()

        /** "GOTO_STORE", "12" gives "NN4MIC::GOTO_STORE::12"; an action that has a prefix is kept. */
        @JvmStatic
        fun buildAction(action: String, vararg args: String): String {
            val prefixed = if (isAction(action)) action else "$PREFIX$SEPARATOR$action"
            return (listOf(prefixed) + args).joinToString(SEPARATOR)
        }

        /** Whether the text is an action string, whatever the case of its prefix. */
        @JvmStatic
        fun isAction(action: String?): Boolean =
            action != null && (action.startsWith("NN4MIC$SEPARATOR", true) || action.startsWith("NN4MNN$SEPARATOR", true))
    }
}
