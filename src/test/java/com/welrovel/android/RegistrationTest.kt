/*
 * Tests registration by opening GOTO_REGISTER, filling the form page by page and tapping each
 * page's footer button. Fields are found by their tag, and after each tap the test settles until
 * the page with the expected tag shows. The pages are fragments in RegistrationFragment's child
 * manager, and shown() takes the last visible one. The captcha is passed by posting to the
 * backend's /captcha over HTTP and handing the redirect's Location to the captcha web view's
 * client. openRegistration calls TabScreens.prepare itself, so there is no @Before, while @After
 * always runs TabScreens.release.
 */
package com.welrovel.android

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.navigation2.ActionRegistry
import app.ui.UserCredentialStore
import com.google.android.material.textfield.TextInputLayout
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.registration.RegistrationFragment
import com.welrovel.android.registration.fragments.RegistrationFormFragment
import com.welrovel.android.views.CaptchaWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import telemetry.Preferences
import java.net.HttpURLConnection
import java.net.URL

/** Registration from GOTO_REGISTER: the form's pages, the postcode lookup, the captcha and the new account. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    @After
    fun release() = TabScreens.release()

    /** A signed-out returning user opens registration: its first page shows. */
    private fun openRegistration(): BaseActivity {
        // Marks onboarding done, so the launch below goes past it, as a returning user's would.
        Preferences.putBoolean("completedOnboarding", true)
        TabScreens.prepare()
        // The app is launched first, and then the action is delivered to it.
        AppHost.follow<BaseActivity>(AppHost.start(AppHost.launcherIntent()))
        return AppHost.start<BaseActivity>(Intent(AppHost.app, BaseActivity::class.java)
            .putExtra("ACTION", ActionRegistry.buildAction("GOTO_REGISTER"))).also { app -> AppHost.settle { app.shown() != null } }
    }

    private val BaseActivity.destination get() = currentNavController?.value?.currentDestination?.id

    /**
     * Searches the child fragments of every top-level fragment. singleOrNull gives null both when
     * there is none and when there are several.
     */
    private fun BaseActivity.registration(): RegistrationFragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<RegistrationFragment>().singleOrNull()

    /** The registration page on screen (its tag names the step; the first page has none), or null before one shows. */
    private fun BaseActivity.shown(): Fragment? = registration()?.childFragmentManager?.fragments?.lastOrNull { it.isVisible }

    /**
     * Throws unless a page is showing.
     */
    private fun BaseActivity.page(): View = shown()!!.requireView()

    /**
     * Form fields carry their placeholder tag, such as "{FIRSTNAME}", and the input is found
     * inside the tagged view.
     */
    private fun BaseActivity.field(formField: String): EditText = page().findViewWithTag<View>(formField).findViewById(R.id.form_input_edit_text)

    private fun BaseActivity.type(formField: String, text: String) = field(formField).setText(text)

    /**
     * The tagged view may itself be the TextInputLayout or may hold one; the result is null when
     * no error is set.
     */
    private fun BaseActivity.error(formField: String): String? =
        page().findViewWithTag<View>(formField).let { it as? TextInputLayout ?: it.findViewById<TextInputLayout>(R.id.form_input_edit_layout) }?.error?.toString()

    /** Taps the page's button; settles until the page tagged [to] shows (the same page where its checks keep the user on it). */
    private fun BaseActivity.next(to: String?) {
        page().findViewById<View>(R.id.registration_footer_cta).performClick()
        // The "== true" keeps settling while no page shows. With to = null it stops on the
        // untagged first page.
        AppHost.settle { shown()?.let { it.tag == to } == true }
    }

    private fun BaseActivity.name(first: String = "Kit", last: String = "Rowan") {
        type("{FIRSTNAME}", first); type("{LASTNAME}", last); next("ADDRESS")
    }

    /** Does the captcha page's part (Robolectric's web view runs no pages): ticks the box and follows the page to the app's callback. */
    private fun BaseActivity.passCaptcha() {
        // Looks anywhere under the registration view; single requires exactly one captcha web
        // view.
        val web = AppHost.views(registration()!!.requireView())
            .filterIsInstance<CaptchaWebView>().single()
        // The captcha page's URL query is sent back with the answer.
        val page = URL(shadowOf(web).lastLoadedUrl).query
        val connection = URL(System.getProperty("backend.url") + "/captcha").openConnection() as HttpURLConnection
        // Redirects are not followed, so the response's Location header, the app's callback, can
        // be read.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The body is "human=yes&" followed by the page's own query; reading the header below then
        // sends it and gets the response.
        connection.outputStream.write("human=yes&$page".toByteArray())
        // Hands the callback to the web view's client, as if the page had navigated there itself.
        web.webViewClient.shouldOverrideUrlLoading(web, connection.getHeaderField("Location"))
        AppHost.settle()
    }

    /** Turns the address page to typing by hand, types an address and goes on. */
    private fun BaseActivity.addressByHand() {
        // A tap on the address page with nothing typed switches it to typing by hand and stays on
        // ADDRESS.
        next("ADDRESS")
        type("{ADDRESS1}", "1 Beech Road"); type("{TOWN}", "Ashbury"); type("{POSTCODE}", "XA9 1BR")
        next("EMAIL")
    }

    private fun BaseActivity.emailAndPassword(email: String, password: String) {
        type("{EMAIL}", email); next("PASSWORD")
        type("{PASSWORD}", password); type("{CONFIRM_PASSWORD}", password); next("CAPTCHA")
    }

    @Test
    fun aNewUserRegistersThroughThePagesAndSignsInWithTheAccount() {
        TabScreens.prepare()
        // The captcha host is expected to answer with the environment's login, checked below.
        AppHost.environmentLogin()
        val app = openRegistration()
        assertEquals(R.id.registration, app.destination)
        app.name()
        app.addressByHand()
        app.emailAndPassword("kit.rowan@mail.example", "Fieldfare7")
        // The captcha page's host alone gets the environment's login.
        val captcha = AppHost.views(app.registration()!!.requireView()).filterIsInstance<CaptchaWebView>().single()
        // authAnswers gives what the captcha view answers for each host: the environment login for
        // account.example and a cancel for pay.example.
        assertEquals(listOf("qa:Staging1", "cancel"), AppHost.authAnswers(captcha, "account.example", "pay.example"))
        app.passCaptcha()

        assertEquals(R.id.registration_success, app.destination)
        val customerId = UserCredentialStore.loadCustomerId()
        // The new account's customer id has the "cst-" prefix.
        assertTrue(customerId, customerId.startsWith("cst-"))
        TabScreens.signIn("kit.rowan@mail.example", "Fieldfare7")
        // Signing in with the new credentials stores the same customer id.
        assertEquals(customerId, UserCredentialStore.loadCustomerId())
    }

    @Test
    fun aPageGoesOnOnlyWhenItsFieldsPassTheFormsChecks() {
        val app = openRegistration()
        app.type("{FIRSTNAME}", "Kit")
        // The first page has no tag, so the settle stops while the page stays put; a back stack
        // count of 0 shows that no page was pushed.
        app.next(null)
        assertEquals("Please fill this in", app.error("{LASTNAME}"))
        assertEquals(0, app.registration()!!.childFragmentManager.backStackEntryCount)

        app.type("{LASTNAME}", "Rowan")
        app.next("ADDRESS")
        // The address typed by hand, then the email page; back returns to the address page.
        app.addressByHand()
        app.type("{EMAIL}", "kit.rowan@mail")
        // The email lacks a full domain, so the page stays on EMAIL with an error.
        app.next("EMAIL")
        assertEquals("Enter a valid email address", app.error("{EMAIL}"))
        app.onBackPressed()
        // Back pops to the address page.
        AppHost.settle { app.shown()?.tag == "ADDRESS" }
        assertEquals("ADDRESS", app.shown()?.tag)

        app.next("EMAIL")
        app.type("{EMAIL}", "kit.rowan@mail.example"); app.next("PASSWORD")
        // The form's checks refuse this password; the test requires only that some error shows and
        // that the page stays.
        app.type("{PASSWORD}", "fieldfare"); app.type("{CONFIRM_PASSWORD}", "fieldfare"); app.next("PASSWORD")
        assertTrue(app.error("{PASSWORD}").orEmpty(), app.error("{PASSWORD}").orEmpty().isNotEmpty())
        assertEquals("PASSWORD", app.shown()?.tag)
    }

    @Test
    fun thePostcodeLookupNarrowsFromAPostcodeToAnAddressThatFillsTheAddressPage() {
        val app = openRegistration()
        app.name()
        val lookup = app.page().findViewWithTag<View>("{POSTCODE}")
        // The postcode lookup field is padded at its start by the postcode_lookup_start_padding
        // dimension.
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.postcode_lookup_start_padding), lookup.paddingStart)
        // lookUp returns the list shown at each step: the postcodes for "xa1", then the addresses
        // for XA1 7LC, before picking 14 Larch Close.
        val lists = TabScreens.lookUp(app, lookup, "xa1", "XA1 7LC", "14 Larch Close")
        assertEquals(listOf("XA1 7LC", "XA1 8PR"), lists[0])
        assertEquals(listOf("12 Larch Close", "14 Larch Close", "16 Larch Close"), lists[1])
        // Settles until the address page is back with its fields.
        AppHost.settle { app.destination == R.id.registration && app.shown()?.view?.findViewWithTag<View>("{ADDRESS1}") != null }
        val address = listOf("{ADDRESS1}", "{ADDRESS2}", "{TOWN}", "{POSTCODE}")
        assertEquals(listOf("14 Larch Close", "", "Ashbury", "XA1 7LC"), address.map { app.field(it).text.toString() })

        // The registration goes on with the address found: the next page holds it for the new account.
        app.next("EMAIL")
        val formData = (app.shown() as RegistrationFormFragment).formData
        // formData holds the form's values on the next page, so the looked-up address reaches the
        // new account.
        assertEquals(listOf("14 Larch Close", "", "Ashbury", "XA1 7LC"), address.map { formData[it]?.value })
    }

    @Test
    fun anEmailAlreadyRegisteredIsRefusedWithTheServersMessage() {
        val app = openRegistration()
        app.name()
        app.addressByHand()
        app.emailAndPassword("sam.okafor@mail.example", "Fieldfare7")
        // The refusal comes after the captcha, when the account is submitted.
        app.passCaptcha()

        assertEquals("An account already uses that email address", ShadowToast.getTextOfLatestToast())
        // The user is not left on the registration destination.
        assertFalse(R.id.registration == app.destination)
        assertEquals("", UserCredentialStore.loadCustomerId())
    }
}
