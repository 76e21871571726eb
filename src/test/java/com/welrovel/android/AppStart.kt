package com.welrovel.android

import android.content.Intent
import app.navigation2.ActionRegistry
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (see README): launches the app from its launcher activity and follows the
 * activities the app starts; given -Daction=GOTO_X[::arg...], it then delivers that action as the
 * app's own deep-link intent. Given -Dsignin=email:password, it first opens sign-in (GOTO_LOGIN) and
 * signs in on the web sign-in page, doing the page's part (AppHost.signInOnThePage). Prints each screen and saves a
 * PNG of each under target/.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @After
    fun release() = AppHost.release()

    @Test
    fun start() {
        var signIn = System.getProperty("signin").orEmpty()
        // With an account's details, sign-in first; then the action.
        val deepLinks = listOfNotNull(signIn.takeIf { it.isNotEmpty() }?.let { "GOTO_LOGIN" }, System.getProperty("action")?.takeIf { it.isNotEmpty() })
            .map { Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction(it)) }.toMutableList()
        var intent: Intent? = AppHost.launcherIntent()
        var shown = 0
        while (intent != null && shown < 10) {
            println("starting: ${AppHost.describe(intent)}")
            val activity = AppHost.start<android.app.Activity>(intent)
            AppHost.settle()
            print(AppHost.screen(activity))
            synchronized(Backend.log) { Backend.log.toList().also { Backend.log.clear() } }.forEach { println("backend: $it") }
            AppHost.dialog(activity)?.let { println("dialog: $it") }
            val png = AppHost.screenshot(activity, File("target/screen-${++shown}.png"))
            println("saved: $png")
            val page = AppHost.webSignIn(activity)
            if (signIn.isNotEmpty() && page != null) {
                println("signing in on the page as ${signIn.substringBefore(':')}")
                AppHost.signInOnThePage(page, signIn.substringBefore(':'), signIn.substringAfter(':'))
                signIn = ""
            }
            intent = nextInApp() ?: deepLinks.removeFirstOrNull()
        }
    }

    /** The next screen the app started of its own; what it asks of the system (a permission, a browser) is printed. */
    private fun nextInApp(): Intent? {
        while (true) {
            val next = AppHost.nextStarted() ?: return null
            if (next.component?.packageName == AppHost.app.packageName) return next
            println("asks the system: ${AppHost.describe(next)}")
        }
    }
}
