package com.welrovel.android

import android.content.Intent
import app.navigation2.ActionRegistry
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): launches the app from its launcher activity, or, given
 * -Daction=GOTO_X[::arg...], through the app's own deep-link intent; follows the activities the
 * app starts, prints each screen and saves a PNG of the last one under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val action = System.getProperty("action").orEmpty()
        var intent: Intent? = if (action.isEmpty()) {
            AppHost.launcherIntent()
        } else {
            Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction(action))
        }
        var shown = 0
        while (intent != null && shown < 5) {
            println("starting: ${AppHost.describe(intent)}")
            val activity = AppHost.start<android.app.Activity>(intent)
            AppHost.settle()
            print(AppHost.screen(activity))
            synchronized(Backend.log) { Backend.log.toList().also { Backend.log.clear() } }.forEach { println("backend: $it") }
            AppHost.dialog(activity)?.let { println("dialog: $it") }
            val png = AppHost.screenshot(activity, File("target/screen-${++shown}.png"))
            println("saved: $png")
            intent = AppHost.nextStarted()
        }
    }
}
