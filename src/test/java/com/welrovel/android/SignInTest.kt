/*
 * Tests sign-in on the web page or on the native form, sign-out and forgot password, with a
 * returning user who starts signed out. startApp marks onboarding done, prepares TabScreens and
 * sets UseNativeLogin before launching, so that setting decides whether the web page (destination
 * "WebLogin") or the native form ("Login") opens. launch runs StartUpActivity, starts the intent
 * it queued and follows to the screen that opens. The checks compare the navigation label, the
 * customer id in UserCredentialStore, the cookies for the CookieURL setting and the requests in
 * Backend.log.
 */
package com.welrovel.android

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import app.ui.UserCredentialStore
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.AccountService
import com.welrovel.backend.Backend
import com.welrovel.backend.SettingsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import telemetry.Preferences

/** Sign in (on the web page or the native form), sign out and forgot password, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @After
    fun release() = TabScreens.release()

    /** A returning user who is signed out: the app starts from its launcher and opens sign-in. */
    private fun startApp(nativeLogin: Boolean = false): BaseActivity {
        // With onboarding done, startup goes to sign-in rather than onboarding.
        Preferences.putBoolean("completedOnboarding", true)
        TabScreens.prepare()
        // The setting is held as a map with its type and its value as a string.
        SettingsService.shared["UseNativeLogin"] = mapOf("type" to "boolean", "value" to nativeLogin.toString())
        return launch()
    }

    private fun launch(): BaseActivity {
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        // StartUpActivity shows nothing itself; the intent it queued is started here, and
        // requireNotNull fails with this message when none was queued.
        return AppHost.follow(AppHost.start(requireNotNull(AppHost.nextStarted()) { "the app started nothing" }))
    }

    /**
     * The label of the current navigation destination; null when there's no navigation controller.
     */
    private val BaseActivity.destination get() = currentNavController?.value?.currentDestination?.label
    /**
     * The `!!` fails the test when no web sign-in view is found.
     */
    private fun signInOnThePage(app: BaseActivity, email: String, password: String) =
        AppHost.signInOnThePage(AppHost.webSignIn(app)!!, email, password)

    /** The text field of a form row. */
    private fun BaseActivity.field(formField: String): EditText =
        window.decorView.findViewWithTag<View>(formField).findViewById(R.id.form_input_edit_text)

    /**
     * The cookies for the URL in the CookieURL setting; empty when there are none.
     */
    private fun shopCookies() = CookieManager.getInstance().getCookie(NNSettingsString("CookieURL")).orEmpty()

    @Test
    fun signingInOnTheWebPageLandsSignedInOnHome() {
        var app = startApp()
        assertEquals("WebLogin", app.destination)
        assertEquals("https://account.example/signin", shadowOf(AppHost.webSignIn(app)).lastLoadedUrl)

        // A wrong password: the page says so and the app stays on sign-in.
        val refused = signInOnThePage(app, "alex.morgan@mail.example", "marmalade#42")
        // The returned page text is both searched and shown if the assert fails.
        assertTrue(refused, "The email or password is not right" in refused)
        assertEquals("WebLogin", app.destination)
        // An empty customer id means nobody is signed in.
        assertEquals("", UserCredentialStore.loadCustomerId())

        signInOnThePage(app, "alex.morgan@mail.example", "Marmalade#42")
        app = AppHost.follow(app)
        assertEquals("Home", app.destination)
        assertEquals("cst-20417", UserCredentialStore.loadCustomerId())
        assertEquals("Alex", UserCredentialStore.loadFirstName())
        // A signed-in session leaves the cc-rt cookie for the shop's URL.
        assertTrue(shopCookies(), "cc-rt=" in shopCookies())
    }

    @Test
    fun theEnvironmentsLoginGoesToTheSignInPagesHostAlone() {
        TabScreens.prepare()
        AppHost.environmentLogin()
        val web = AppHost.webSignIn(startApp())!!
        // The environment's credentials go to the sign-in page's host; the other host's request is
        // cancelled.
        assertEquals(listOf("qa:Staging1", "cancel"), AppHost.authAnswers(web, "account.example", "pay.example"))
    }

    @Test
    fun aSuspendedAccountSeesItsDialogWhichOpensTheContactPage() {
        val app = startApp()
        signInOnThePage(app, "robin.hale@mail.example", "Quartz+Fern9")

        assertEquals("WebLogin", app.destination)
        assertEquals("", UserCredentialStore.loadCustomerId())
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().containsAll(listOf("Account suspended", "Contact us")))
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.dialog_button).performClick()
        // The dialog's button opens the contact page in a browser through ACTION_VIEW.
        val browser = AppHost.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://web.example/info/contact", browser.dataString)

        // The refused sign-in kept nothing: the next start opens sign-in again.
        assertFalse(shopCookies(), "cc-rt=" in shopCookies())
        // Launching again, without preparing anew, still lands on sign-in.
        assertEquals("WebLogin", launch().destination)
    }

    @Test
    fun theNativeFormChecksItsFieldsThenSignsIn() {
        var app = startApp(nativeLogin = true)
        assertEquals("Login", app.destination)
        val submit = app.findViewById<View>(R.id.login_submit_button)

        // Nothing typed: the form's checks stop the sign-in.
        submit.performClick()
        AppHost.settle()
        // No authorize request was sent.
        assertFalse(Backend.log.toString(), Backend.log.any { it.startsWith("POST /oauth/authorize") })
        assertEquals("Login", app.destination)

        // Form rows are found by their tags, "{EMAIL}" and "{PASSWORD}".
        app.field("{EMAIL}").setText("sam.okafor@mail.example")
        app.field("{PASSWORD}").setText("Bluebell!7")
        submit.performClick()
        app = AppHost.follow(app)
        assertEquals("Home", app.destination)
        assertEquals("cst-20588", UserCredentialStore.loadCustomerId())
    }

    @Test
    fun signingOutEndsTheSessionAndReturnsToSignIn() {
        var app = startApp()
        signInOnThePage(app, "jo.lindqvist@mail.example", "Heron-Lake-3")
        app = AppHost.follow(app)
        assertEquals("Home", app.destination)

        // SIGN_OUT revokes the token on the server, clears the customer id and the cc-rt cookie,
        // then returns to sign-in.
        app.performAction("SIGN_OUT")
        app = AppHost.follow(app)
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("POST /oauth/revoke") })
        assertEquals("", UserCredentialStore.loadCustomerId())
        assertFalse(shopCookies(), "cc-rt=" in shopCookies())
        assertEquals("WebLogin", app.destination)
    }

    @Test
    fun forgotPasswordRefusesAMalformedOrUnknownEmailAndSendsAGoodOne() {
        var app = startApp(nativeLogin = true)
        // An email without a full domain.
        app.field("{EMAIL}").setText("sam.okafor@mail")
        app.findViewById<View>(R.id.login_forgot_password).performClick()
        app = AppHost.follow(app)
        assertEquals("ForgotPassword", app.destination)
        val email = app.field("{EMAIL}")
        // The email typed on sign-in came along, and it isn't one.
        assertEquals("sam.okafor@mail", email.text.toString())
        val submit = app.findViewById<View>(R.id.submit_button)
        submit.performClick()
        AppHost.settle()
        // The form's own check shows this message and sends nothing, so no reset is recorded.
        assertTrue(AppHost.visibleTexts(app.window.decorView).toString(), "Enter a valid email address" in AppHost.visibleTexts(app.window.decorView))
        assertEquals(emptyList<String>(), AccountService.passwordResets)

        // One that no account has: the stand-in's answer is shown.
        email.setText("nobody@mail.example")
        submit.performClick()
        AppHost.settle()
        // The server's refusal shows as a toast, and the screen stays.
        assertEquals("No account uses that email", ShadowToast.getTextOfLatestToast())
        assertEquals("ForgotPassword", app.destination)

        email.setText("sam.okafor@mail.example")
        submit.performClick()
        app = AppHost.follow(app)
        // Only the good email is recorded; a dialog confirms it, and the app returns to the form.
        assertEquals(listOf("sam.okafor@mail.example"), AccountService.passwordResets)
        assertTrue(AppHost.dialogTexts().toString(), "Check your email" in AppHost.dialogTexts())
        assertEquals("Login", app.destination)
    }
}
