package com.welrovel.android

import android.app.Activity
import android.widget.EditText
import app.navigation2.NNApi
import app.ui.SecurityPrefs
import app.ui.UserCredentialStore
import com.welrovel.android.auth.AuthenticationActivity
import com.welrovel.android.auth.LockType
import com.welrovel.android.auth.PinFragment
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.Preferences

/** The app lock: a PIN set and confirmed, asked for on the next start, the biometric prompt, re-locking. */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    @After
    fun release() = TabScreens.release()

    private val Activity.destination get() = (this as? BaseActivity)?.currentNavController?.value?.currentDestination?.label
    private fun texts(activity: Activity) = AppHost.visibleTexts(activity.window.decorView)

    /** A returning user signs in on the web page and lands on home. */
    private fun signedIn(): BaseActivity {
        Preferences.putBoolean("completedOnboarding", true)
        TabScreens.prepare()
        val app = AppHost.follow<BaseActivity>(AppHost.start<StartUpActivity>(AppHost.launcherIntent()))
        AppHost.signInOnThePage(AppHost.webSignIn(app)!!, "alex.morgan@mail.example", "Marmalade#42")
        return AppHost.follow(app)
    }

    /** Types four digits into the PIN screen. */
    private fun type(activity: Activity, pin: String): Activity {
        activity.findViewById<EditText>(R.id.pin_entry).setText(pin)
        return AppHost.follow(activity)
    }

    /** Chooses a PIN and confirms it, as the settings screen's security switch starts it. */
    private fun setPin(app: BaseActivity, pin: String, confirmation: String): Activity {
        app.startActivity(PinFragment.createIntent(app, PinFragment.PinType.SETUP))
        val choose = AppHost.follow<Activity>(app)
        assertTrue(texts(choose).toString(), "Choose a PIN" in texts(choose))
        return type(type(choose, pin), confirmation)
    }

    /** The app started again from its launcher, in a new process (no access token in memory). */
    private fun restart(): Activity {
        NNApi.instance.setAccessToken("")
        return AppHost.follow(AppHost.start<StartUpActivity>(AppHost.launcherIntent()))
    }

    @Test
    fun aConfirmedPinIsAskedForOnTheNextStartAndOpensHomeSignedIn() {
        val app = signedIn()
        setPin(app, "2468", "2468")
        assertEquals(LockType.PIN, SecurityPrefs.lockType)

        val lock = restart()
        assertTrue(lock is AuthenticationActivity)
        assertTrue(texts(lock).toString(), "Enter your PIN" in texts(lock))
        Backend.log.clear()
        val home = type(lock, "2468")
        assertEquals("Home", home.destination)
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("POST /oauth/token") })
        assertEquals("cst-20417", UserCredentialStore.loadCustomerId())
    }
}
