package com.welrovel.android

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import app.callbacks.AccountRepository
import app.navigation2.ActionRegistry
import app.navigation2.NNApi
import app.stores.StoresManager
import app.ui.UserCredentialStore
import com.welrovel.android.base.BaseActivity
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The tab screens' tests' part: the app started into its shell, a tab selected, a customer signed in. */
object TabScreens {
    /** Starts the app from its launcher on a first run and follows it into the shell. */
    fun startShell(): BaseActivity {
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        val shell = AppHost.start<BaseActivity>(requireNotNull(AppHost.nextStarted()) { "the app started nothing" })
        AppHost.settle()
        // What the first screen asked for next is not what these tests look at.
        while (AppHost.nextStarted() != null) continue
        return shell
    }

    /** Taps a tab of the bottom navigation. */
    fun select(shell: BaseActivity, tab: Int) {
        shell.baseBinding.baseBottomNav.selectedItemId = tab
        AppHost.settle()
    }

    /** Signs in through the app's own sign-in call, as its sign-in screens do. */
    fun signIn(email: String, password: String) {
        var outcome: String? = null
        AccountRepository.login(email, password, { outcome = "signed in" }, { fault, error -> outcome = "$fault $error" })
        AppHost.settle()
        check(outcome == "signed in") { "sign-in failed: $outcome" }
    }

    /** The app started, a customer signed in and the action delivered: the screen it leads to. */
    fun signedIn(action: String): BaseActivity {
        startShell()
        signIn("alex.morgan@mail.example", "Marmalade#42")
        return deliver(action)
    }

    /** The action delivered as the app's own deep link; the screen it leads to. */
    fun deliver(action: String): BaseActivity =
        AppHost.follow(AppHost.start(Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction(action))))

    /** Taps the visible view that shows the text; the screen it leads to. */
    fun tap(shell: BaseActivity, text: String): BaseActivity {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text?.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        checkNotNull(find(shell.window.decorView)) { "nothing shows $text" }.performClick()
        return AppHost.follow(shell)
    }

    /** The device at that place with location on, and the app allowed to use it (as the user may in the system settings). */
    fun deviceAt(lat: Double, lng: Double) {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(AppHost.app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
    }

    fun texts(shell: BaseActivity): List<String> = AppHost.visibleTexts(shell.window.decorView)

    /** The device and the backend stand-in, ready for a test to change the stand-in's data before the app starts. */
    fun prepare() {
        AppHost.prepare()
        forgetSession()
    }

    /** The host's part after a test ([AppHost.release]), then the app's process-wide session. */
    fun release() {
        AppHost.release()
        forgetSession()
    }

    /**
     * Android gives each run of the app a fresh process; here one JVM runs every test, so what the
     * app keeps in process-wide objects (the signed-in customer, the store lists, the saved store
     * list's path under the first test's files) is let go of between tests.
     */
    private fun forgetSession() {
        NNApi.instance.setAccessToken("")
        CookieManager.getInstance().removeAllCookies(null)
        UserCredentialStore.prefs.edit().clear().commit()
        StoresManager.stores.clear()
        StoresManager.sortedStores.clear()
        StoresManager.usersLocation = null
        StoresManager.callback = null
        File(StoresManager.storesFilePath).apply { delete(); parentFile?.mkdirs() }
    }
}
