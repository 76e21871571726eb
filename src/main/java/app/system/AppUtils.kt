package app.system

import android.content.Intent
import app.core.BaseApplication

/**
 * App-wide helpers that act on the running app as a whole.
 */
object AppUtils {

    /**
     * Starts the app again from its launcher screen in a new task, closing every screen that is
     * open. Nothing happens when the package has no launcher entry.
     */
    fun restartApp() {
        val context = BaseApplication.getContext()
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
