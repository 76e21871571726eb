/*
 * Tests the settings screen and the pages it leads to, under Robolectric. Each test opens settings
 * through TabScreens, finds a list row by its visible text with the row helper, and acts on the
 * row or its switch. Hand-offs to other screens are checked on the intent from
 * AppHost.nextStarted, which is then either started or left alone. Dialogs, toasts, biometric
 * prompts and process kills are read back through Robolectric's shadows. The environment test
 * deletes the settings URL cache file before switching and again at its end, so later tests in the
 * same process start without that list.
 */
package com.welrovel.android

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.AccountRepository
import app.settings.SettingsManager
import app.tracking.TrackingManager
import app.ui.SecurityPrefs
import app.ui.UserCredentialStore
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity
import com.cyrolor.framework.nnviews.activity.NNGooglePolicyActivity
import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.auth.LockType
import com.welrovel.android.auth.PinFragment
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import com.welrovel.backend.SettingsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import push.PermissionRequest
import java.io.File

/** Settings (from the account menu): its rows, the QA environments screen, account deletion; and the policy page. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun theAccountMenusSettingsRowShowsTheSectionsAndAnIdIsCopiedWithALongPress() {
        // tapRow clicks the Settings row of the account tab and returns the shell after that
        // navigation.
        val app = tapRow(TabScreens.signedIn("GOTO_ACCOUNT"), "Settings")
        assertEquals("Settings", app.destination)
        assertTrue("GET /settings/page" in Backend.log)
        val texts = TabScreens.texts(app)
        // containsAll ignores order and extra texts. It checks the notification, security and
        // about sections and the delete row together.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Notifications", "Push notifications", "Offers and news about your orders", "Security", "Lock the app",
            "About this app", "Version 1.0", "You have the latest version", "Device ID (press and hold to copy)",
            "Session ID (press and hold to copy)", "Delete my account",
        )))
        // The environment row is left out by the code: the QA screen is reached by its action.
        assertFalse(texts.toString(), "Environment" in texts)

        // A long press, not a tap, copies the id and shows the "Copied" toast.
        row(app, "Device ID (press and hold to copy)").performLongClick()
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        // The clipboard's first item must be exactly TrackingManager.deviceId().
        assertEquals(TrackingManager.deviceId(), AppHost.app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun pushIsTurnedOnThroughTheSystemsNotificationSettingsAndOff() {
        val app = TabScreens.signedIn("GOTO_SETTINGS")
        val push = switch(app, "Push notifications")
        // The switch starts off while POST_NOTIFICATIONS has not been granted.
        assertFalse(push.isChecked)
        push.performClick()
        // Turning it on does not flip it directly. It starts the system's app notification
        // settings, and the status stays NOT_DETERMINED until the user comes back.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, AppHost.nextStarted()?.action)
        assertEquals(PermissionRequest.PushStatus.NOT_DETERMINED, PermissionRequest.pushStatus())

        // The user allows notifications there and comes back.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppHost.comeBack()
        // The status is read again after coming back. With the permission now granted it is
        // ENABLED, and the switch is found again and shows checked.
        assertEquals(PermissionRequest.PushStatus.ENABLED, PermissionRequest.pushStatus())
        assertTrue(switch(app, "Push notifications").isChecked)

        switch(app, "Push notifications").performClick()
        AppHost.settle()
        // Turning push off needs no system screen: after settle the status is DISABLED.
        assertEquals(PermissionRequest.PushStatus.DISABLED, PermissionRequest.pushStatus())
    }

    @Test
    fun theLockRowOpensThePinScreenToSetAPinAndToTurnItOff() {
        // No fingerprint on this device: straight to choosing a PIN.
        val app = TabScreens.signedIn("GOTO_SETTINGS")
        // setCanAuthenticate(false) on the shadowed BiometricManager makes the device report no
        // usable biometrics.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        switch(app, "Lock the app").performClick()
        val setUp = AppHost.nextStarted()!!
        // The PIN screen is told what to do through the PIN_TYPE extra: SETUP when turning the
        // lock on.
        assertEquals(PinFragment.PinType.SETUP, setUp.getSerializableExtra("PIN_TYPE"))
        // The intent is then started, to check that it lands on the Pin destination.
        assertEquals("Pin", AppHost.follow<BaseActivity>(AppHost.start(setUp)).destination)

        SecurityPrefs.lockType = LockType.PIN
        // The lock type is set directly, then settings is delivered afresh so its switch reads the
        // new value.
        val settings = TabScreens.deliver("GOTO_SETTINGS")
        assertTrue(switch(settings, "Lock the app").isChecked)
        switch(settings, "Lock the app").performClick()
        // With a PIN lock on, turning the switch off starts the PIN screen with DISABLE.
        assertEquals(PinFragment.PinType.DISABLE, AppHost.nextStarted()?.getSerializableExtra("PIN_TYPE"))
    }

    @Test
    fun aFingerprintLockIsTurnedOffWithTheFingerprint() {
        // The lock type must be set before settings opens, so the switch is already checked.
        SecurityPrefs.lockType = LockType.BIOMETRIC
        val settings = TabScreens.signedIn("GOTO_SETTINGS")
        assertTrue(switch(settings, "Lock the app").isChecked)
        switch(settings, "Lock the app").performClick()
        AppHost.settle()
        // The prompt's session succeeds through the shadow. The settle calls before and after let
        // the prompt open and then let its callback change the lock type.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppHost.settle()
        assertEquals(LockType.NONE, SecurityPrefs.lockType)
        assertFalse(switch(settings, "Lock the app").isChecked)
    }

    @Test
    fun switchingTheEnvironmentRestartsTheAppWithThatEnvironmentsSettings() {
        val settings = TabScreens.signedIn("GOTO_SETTINGS")
        // The settings fragment is found among the child fragments of the activity's fragments,
        // and single requires exactly one. Its selector is called directly because no environment
        // row is shown.
        settings.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SettingsFragment>().single().navigateToEnvironmentSelector()
        val qa = AppHost.follow<EnvironmentsActivity>(settings)
        assertTrue("GET /settings/environments" in Backend.log)
        assertEquals("Live", qa.valueView.text.toString())
        val spinner = qa.findViewById<Spinner>(R.id.environments_spinner)
        // Positions 0, 1 and 2 are the prompt, Live and UAT, so position 2 below picks UAT.
        assertEquals(listOf("Select an Environment", "Live", "UAT"), (0 until spinner.count).map { qa.environments[it].environmentName })

        // Cancelled: nothing changes.
        choose(spinner, 2, AlertDialog.BUTTON_NEGATIVE)
        // Cancelling puts the selection back to position 0, and the process is not killed.
        assertEquals(0, spinner.selectedItemPosition)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        // The app fixes the settings URL list's cache file once per process, under the first test's files here:
        // it goes with the reset's files, as on a phone.
        File(SettingsManager.settingsUrlsFile).delete()
        // Confirming downloads the UAT settings file from the primary mirror and then kills the
        // process.
        choose(spinner, 2, AlertDialog.BUTTON_POSITIVE)
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("GET /settings/primary/uat.json") })
        // ShadowProcess records the kill rather than ending the test run, so the test can check it
        // and carry on.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        // Started again, the app's settings are the other environment's.
        TabScreens.startShell()
        // A new shell reads the stored settings, and the version row now shows the UAT suffix.
        val after = TabScreens.deliver("GOTO_SETTINGS")
        assertTrue(TabScreens.texts(after).toString(), "Version 1.0 (UAT)" in TabScreens.texts(after))
        // Later tests start without this environment's list.
        File(SettingsManager.settingsUrlsFile).delete()
    }

    @Test
    fun aDeletedAccountCanNoLongerSignIn() {
        val deletion = tapRow(TabScreens.signedIn("GOTO_SETTINGS"), "Delete my account")
        assertEquals("AccountDeletion", deletion.destination)
        val button = deletion.findViewById<TextView>(R.id.account_deletion_button)
        // The deletion button stays disabled until the checkbox is ticked.
        assertFalse(button.isEnabled)
        deletion.findViewById<View>(R.id.account_deletion_checkbox).performClick()
        button.performClick()
        // Pressing the button only asks for confirmation. No request has been sent yet.
        assertTrue(AppHost.dialogTexts().toString(), "Are you sure you want to delete your account?" in AppHost.dialogTexts())

        // Closed: nothing is sent.
        latestDialog().findViewById<View>(R.id.dialog_close).performClick()
        AppHost.settle()
        // Closing the dialog by its close control sends no deletion request.
        assertFalse(Backend.log.toString(), "POST /account/deletion" in Backend.log)

        button.performClick()
        latestDialog().findViewById<View>(R.id.dialog_button).performClick()
        AppHost.settle()
        // Confirming through the dialog's button sends the POST, after settle.
        assertTrue("POST /account/deletion" in Backend.log)
        assertEquals("Deletion requested", button.text.toString())
        // Afterwards the button shows the request as made and stays disabled, so it cannot be sent
        // twice.
        assertFalse(button.isEnabled)
        // Signing in with the deleted account's details must now be refused.
        assertEquals("refused", signInOutcome())
        // Its session has ended too: the next call that needs it signs the user out.
        TabScreens.deliver("GOTO_ADDRESSES")
        assertEquals("", UserCredentialStore.loadCustomerId())
    }

    @Test
    fun thePolicyPageClosesWithOkOnceItsBoxIsTicked() {
        // The shell is started first, then the policy activity is started directly rather than
        // through navigation.
        TabScreens.startShell()
        val page = AppHost.start<NNGooglePolicyActivity>(Intent(AppHost.app, NNGooglePolicyActivity::class.java))
        AppHost.settle()
        // The page's HTML is read from the WebView shadow's last loadDataWithBaseURL call, so the
        // page content is expected to be loaded as data.
        assertTrue(shadowOf(page.binding.webView).lastLoadDataWithBaseURL.data, "never sell them" in shadowOf(page.binding.webView).lastLoadDataWithBaseURL.data)
        // Unticked, the button can't be pressed.
        assertFalse(page.binding.button.isEnabled)
        page.binding.checkBox.performClick()
        // With the box ticked the button works, and the activity finishes with RESULT_OK.
        page.binding.button.performClick()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun thePolicyPageClosesWhenItCannotBeLoaded() {
        // The policy URL setting is replaced before the shell starts, pointing at a page that
        // cannot be loaded.
        SettingsService.shared["GooglePolicyUrl"] = mapOf("type" to "url", "value" to "https://web.example/info/gone")
        TabScreens.startShell()
        val page = AppHost.start<NNGooglePolicyActivity>(Intent(AppHost.app, NNGooglePolicyActivity::class.java))
        AppHost.settle()
        // When loading fails, the page finishes on its own with RESULT_CANCELED, with no button
        // press.
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    /**
     * This is null if any step is missing, as it is before the shell has a nav controller.
     */
    private val BaseActivity.destination get() = currentNavController?.value?.currentDestination?.label

    /** The settings list's row that shows the text. */
    private fun row(app: Activity, text: String): View {
        // Takes the first view in tree order whose parent is a RecyclerView, that is a list row,
        // and whose visible texts include the text. checkNotNull fails with a message naming that
        // text.
        return checkNotNull(AppHost.views(app.window.decorView).firstOrNull { it.parent is RecyclerView && text in AppHost.visibleTexts(it) }) { "no row shows $text" }
    }

    /**
     * The row is clicked and the shell is read again after the navigation it starts.
     */
    private fun tapRow(app: BaseActivity, text: String): BaseActivity {
        row(app, text).performClick()
        return AppHost.follow(app)
    }

    /**
     * The switch is looked up inside the row found by its text, by the settings_switch id.
     */
    private fun switch(app: Activity, text: String): CompoundButton = row(app, text).findViewById(R.id.settings_switch)

    /** Picks an environment in the spinner and answers the dialog that asks whether to switch. */
    private fun choose(spinner: Spinner, position: Int, answer: Int) {
        // The first settle lets the switch dialog open after the selection, and the second lets
        // the answer take effect.
        spinner.setSelection(position)
        AppHost.settle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick()
        AppHost.settle()
    }

    /**
     * The cast relies on Robolectric having recorded at least one dialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as Dialog

    /** Signing in with the account's details: "signed in" or "refused". */
    private fun signInOutcome(): String {
        var outcome = ""
        // Both callbacks set outcome. The failure callback's two arguments are ignored.
        AccountRepository.login("alex.morgan@mail.example", "Marmalade#42", { outcome = "signed in" }, { _, _ -> outcome = "refused" })
        // settle lets the login request finish and run one of the callbacks before the value is
        // returned.
        AppHost.settle()
        return outcome
    }
}
