package com.welrovel.android

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.widget.EditText
import app.navigation2.ActionRegistry
import app.navigation2.NNApi
import app.ui.BiometricHelper
import app.ui.SecurityPrefs
import app.ui.UserCredentialStore
import com.welrovel.android.auth.AuthenticationActivity
import com.welrovel.android.auth.LockType
import com.welrovel.android.auth.PinFragment
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import com.welrovel.backend.SettingsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import telemetry.Preferences

/** The app lock: a PIN set and confirmed, asked for on the next start, the biometric prompt, re-locking. */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    fun release() = TabScreens.release()

    /**
     * Null when the activity is not a BaseActivity or has no controller or destination; tests
     * compare it with labels such as "Home" and "WebLogin".
     */
    private val Activity.destination get() = (this as? BaseActivity)?.currentNavController?.value?.currentDestination?.label
    private fun texts(activity: Activity) = AppHost.visibleTexts(activity.window.decorView)

    /** A returning user signs in on the web page and lands on home. */
    private fun signedIn(reloginMillis: Long = 300_000): BaseActivity {
        Preferences.putBoolean("completedOnboarding", true)
        TabScreens.prepare()
        SettingsService.shared["ReloginExpiryTime"] = mapOf("type" to "integer", "value" to "$reloginMillis")
        // follow keeps starting whatever the app starts next, so this is the activity showing the
        // web sign-in; if it is not, webSignIn gives null and the !! fails the test here.
        val app = AppHost.follow<BaseActivity>(AppHost.start<StartUpActivity>(AppHost.launcherIntent()))
        AppHost.signInOnThePage(AppHost.webSignIn(app)!!, "alex.morgan@mail.example", "Marmalade#42")
        return AppHost.follow(app)
    }

    /** Types four digits into the PIN screen. */
    private fun type(activity: Activity, pin: String): Activity {
        // All four digits go in with one setText; follow then settles and returns the top
        // activity, which can be this same screen when nothing new is started.
        activity.findViewById<EditText>(R.id.pin_entry).setText(pin)
        return AppHost.follow(activity)
    }

    /** Chooses a PIN and confirms it, as the settings screen's security switch starts it. */
    private fun setPin(app: BaseActivity, pin: String, confirmation: String): Activity {
        app.startActivity(PinFragment.createIntent(app, PinFragment.PinType.SETUP))
        val choose = AppHost.follow<Activity>(app)
        assertTrue(texts(choose).toString(), "Choose a PIN" in texts(choose))
        // The inner type enters the PIN and returns the confirmation screen, and the outer one
        // enters the confirmation.
        return type(type(choose, pin), confirmation)
    }

    /** The app started again from its launcher, in a new process (no access token in memory). */
    private fun restart(): Activity {
        // An empty token stands for a fresh process; stored preferences and credentials stay, so
        // the lock can be asked for.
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
        // Cleared so the check below sees only requests made after the PIN is typed.
        Backend.log.clear()
        val home = type(lock, "2468")
        assertEquals("Home", home.destination)
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("POST /oauth/token") })
        assertEquals("cst-20417", UserCredentialStore.loadCustomerId())
    }

    @Test
    fun aMismatchedConfirmationIsRefusedAndTheRightPinTurnsTheLockOff() {
        val app = signedIn()
        val confirm = setPin(app, "2468", "8642")
        assertTrue(texts(confirm).toString(), "That PIN is not right" in texts(confirm))
        // After the mismatch no lock is set yet; typing 2468 again on the same screen completes
        // it.
        assertEquals(LockType.NONE, SecurityPrefs.lockType)
        type(confirm, "2468")
        assertEquals(LockType.PIN, SecurityPrefs.lockType)

        // Turning it off asks for the PIN first.
        app.startActivity(PinFragment.createIntent(app, PinFragment.PinType.DISABLE))
        val disable = AppHost.follow<Activity>(app)
        // The wrong PIN leaves the lock on, and the same screen takes the next try.
        type(disable, "1111")
        assertEquals(LockType.PIN, SecurityPrefs.lockType)
        type(disable, "2468")
        assertEquals(LockType.NONE, SecurityPrefs.lockType)
        assertEquals("Home", restart().destination)
    }

    @Test
    fun tooManyWrongPinsLeadToSignIn() {
        setPin(signedIn(), "2468", "2468")
        val lock = restart()
        // Two wrong PINs only show the error; the third leads to web sign-in and an empty stored
        // customer id.
        type(lock, "1111")
        type(lock, "2222")
        assertTrue(texts(lock).toString(), "That PIN is not right" in texts(lock))
        val after = type(lock, "3333")
        assertEquals("WebLogin", after.destination)
        assertEquals("", UserCredentialStore.loadCustomerId())
    }

    @Test
    fun theFingerprintUnlocksAndAFailedOneFallsBackToThePin() {
        val app = signedIn()
        // Makes the shadowed manager report that biometrics can authenticate, so the biometric
        // setup can be offered.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        BiometricHelper.startSecuritySetup(app, app) { app.startActivity(PinFragment.createIntent(app, it)) }
        AppHost.settle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // After the prompt succeeds, a PIN is still chosen and confirmed, here 1357.
        type(type(AppHost.follow(app), "1357"), "1357")
        assertEquals(LockType.BIOMETRIC, SecurityPrefs.lockType)

        val unlock = restart()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals("Home", AppHost.follow<Activity>(unlock).destination)

        val lock = restart()
        // A lockout error falls back to the PIN on the same activity, so only settle is needed,
        // not follow.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        AppHost.settle()
        assertTrue(texts(lock).toString(), "Enter your PIN" in texts(lock))
        assertEquals("Home", type(lock, "1357").destination)
    }

    @Test
    fun afterTheReloginTimeInTheBackgroundTheAppLocksAgain() {
        // The app's clock is the system's: a re-login time of two seconds.
        val app = signedIn(reloginMillis = 2_000)
        setPin(app, "2468", "2468")
        // Built directly rather than through AppHost.start, so its lifecycle can be stepped by
        // hand below.
        val home = Robolectric.buildActivity(BaseActivity::class.java,
            Intent(app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction("GOTO_HOME"))).setup()
        AppHost.settle()
        // Drains the intents queued so far, so the checks below see only what the restarts ask
        // for.
        while (AppHost.nextStarted() != null) continue

        // Back within the re-login time: no lock.
        home.pause().stop()
        home.restart()
        assertEquals(null, AppHost.nextStarted())

        home.pause().stop()
        // 2_100 ms passes the 2_000 ms re-login time with 100 ms to spare; Robolectric's looper
        // clock would not move the system time the app reads.
        Thread.sleep(2_100)
        home.restart()
        assertEquals(AuthenticationActivity::class.java.name, AppHost.nextStarted()?.component?.className)
    }
}
