package com.welrovel.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.navigation2.ActionRegistry
import bundling.SettingsStrings.NNSettingsBool
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.onboarding.OnboardingFragment
import app.settings.SettingsManager
import com.welrovel.backend.Backend
import com.welrovel.backend.OnboardingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.PermissionRequest
import telemetry.Preferences
import java.time.Duration

/**
 * Onboarding and the scan-and-go tutorial: the pager of screens and pages that the app downloads
 * from the backend stand-in, paged through with its buttons and swipes.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Before
    fun prepare() = AppHost.prepare()

    @After
    fun release() = AppHost.release()

    /** Starts the intent and every activity the app starts after it; the top one. */
    private fun follow(intent: Intent): Activity = AppHost.follow(AppHost.start(intent))

    private fun launch(): BaseActivity = follow(AppHost.launcherIntent()) as BaseActivity

    private fun deliver(action: String): BaseActivity =
        follow(Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction(action))) as BaseActivity

    private fun BaseActivity.destination(): Int? = currentNavController?.value?.currentDestination?.id

    private fun BaseActivity.onboarding(): OnboardingFragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
            ?.filterIsInstance<OnboardingFragment>()?.singleOrNull { it.isVisible }

    private fun BaseActivity.pager(): ViewPager = findViewById(R.id.onboarding_pager)

    /** The current page (the pager keeps the screen's other pages beside it). */
    private fun BaseActivity.pageView(): View {
        val pager = pager()
        return ((pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, pager.currentItem) as Fragment).requireView()
    }

    /** What the current page shows: its texts. */
    private fun BaseActivity.page(): List<String> = AppHost.visibleTexts(pageView())

    /** The texts of the buttons under the pager: primary, secondary, skip (those shown). */
    private fun BaseActivity.buttons(): List<String> =
        listOf(R.id.onboarding_primary_button, R.id.onboarding_secondary_button, R.id.onboarding_skip_button)
            .flatMap { AppHost.visibleTexts(findViewById<TextView>(it)) }

    /**
     * Draws the window as the screen does frame by frame: a pager's page change scrolls to its
     * page as it draws, and the host here draws only when asked.
     */
    private fun BaseActivity.render() {
        val root = window.decorView
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(2) { root.draw(frame) }
    }

    /**
     * Presses a button and follows the app's activities it starts (an intent naming no activity is
     * a system screen, such as the permission prompt, which the test answers itself).
     */
    private fun BaseActivity.press(id: Int): BaseActivity {
        findViewById<TextView>(id).performClick()
        AppHost.settle()
        val top = AppHost.nextStarted()?.takeIf { it.component != null }?.let { follow(it) as BaseActivity } ?: this
        return top.also { it.render() }
    }

    /** Drags the pager to the next page (or back to the one before), as a finger would. */
    private fun BaseActivity.swipe(back: Boolean = false) {
        render()
        pager().run {
            beginFakeDrag()
            repeat(7) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                fakeDragBy(width * if (back) 0.1f else -0.1f)
            }
            endFakeDrag()
        }
        AppHost.settle()
    }

    private fun signIn(): Int = if (NNSettingsBool("UseNativeLogin")) R.id.login else R.id.web_login

    @Test
    fun firstRunPagesThroughOnboardingToSignIn() {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        var activity = launch()
        assertNotNull(activity.onboarding())
        assertEquals(listOf("Welcome", "Your bonus card, the online shop and your stores in one app.", "Swipe to see what you can do."), activity.page())
        assertEquals(listOf("Next", "Skip"), activity.buttons())
        assertEquals(true, activity.pageView().findViewById<ImageView>(R.id.onboarding_image).drawable is BitmapDrawable)

        activity = activity.press(R.id.onboarding_primary_button)
        assertEquals("Scan and go", activity.page().first())
        assertEquals(listOf("Next", "See how it works", "Skip"), activity.buttons())
        activity.swipe()
        assertEquals("Your bonus card", activity.page().first())
        assertEquals(listOf("Continue", "Skip"), activity.buttons())

        // The location screen asks for its permission (held already), the push screen for its own (denied).
        activity = activity.press(R.id.onboarding_primary_button)
        assertEquals("Stores near you", activity.page().first())
        assertEquals(listOf("Allow location", "Skip"), activity.buttons())
        activity = activity.press(R.id.onboarding_primary_button)
        assertEquals("Never miss an offer", activity.page().first())
        activity = activity.press(R.id.onboarding_primary_button)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        AppHost.settle()
        assertEquals(PermissionRequest.PushStatus.DISABLED, PermissionRequest.pushStatus())

        assertEquals("Almost there", activity.page().first())
        activity = activity.press(R.id.onboarding_primary_button)
        assertNull(activity.onboarding())
        assertEquals(signIn(), activity.destination())
        assertEquals(true, Preferences.getBoolean("completedOnboarding", false))
        assertTrue(Backend.log.any { it.startsWith("GET /onboarding/content/onboarding.json?os=") })
    }

    @Test
    fun secondStartDoesNotShowOnboardingAgain() {
        var activity = launch()
        // Skip leaves a screen whatever its page; on the last screen it finishes onboarding.
        activity = activity.press(R.id.onboarding_skip_button)
        assertEquals("Stores near you", activity.page().first())
        activity = activity.press(R.id.onboarding_skip_button).press(R.id.onboarding_skip_button)
        assertEquals(listOf("Get started", "Skip"), activity.buttons())
        activity = activity.press(R.id.onboarding_skip_button)
        assertEquals(signIn(), activity.destination())
        Backend.log.clear()

        val again = launch()
        assertNull(again.onboarding())
        assertEquals(signIn(), again.destination())
        assertTrue(Backend.log.none { it.contains("/onboarding/") })
    }

    @Test
    fun aReturnResumesWhereTheUserLeft() {
        launch().press(R.id.onboarding_primary_button)
        Backend.log.clear()

        // Leaving pauses the screen; the next start opens onboarding again at the same page, from
        // the stored copy of the screens.
        val again = launch()
        assertEquals("Scan and go", again.page().first())
        assertEquals(listOf("Next", "See how it works", "Skip"), again.buttons())
        assertTrue(Backend.log.none { it.contains("/onboarding/content/") })

        // The next screen's first page has no secondary button.
        assertEquals(listOf("Allow location", "Skip"), again.press(R.id.onboarding_skip_button).buttons())
    }

    @Test
    fun withoutScreensOnboardingEndsUnfinished() {
        OnboardingService.sets.remove("onboarding")
        val activity = launch()
        assertNull(activity.onboarding())
        assertEquals(signIn(), activity.destination())
        assertEquals(false, Preferences.getBoolean("completedOnboarding", true))
    }

    @Test
    fun theTermsLinkRunsItsAction() {
        var activity = launch()
        activity = activity.press(R.id.onboarding_skip_button).press(R.id.onboarding_skip_button).press(R.id.onboarding_skip_button)
        val label = activity.pageView().findViewById<TextView>(R.id.onboarding_secondary_label_text)
        assertEquals("By continuing you agree to our terms and conditions.", label.text.toString())
        val link = (label.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }
        link.onClick(label)
        AppHost.settle()
        assertEquals("NN4MIC::GOTO_URL::https://web.example/terms::Terms and conditions", AppHost.nextStarted()?.getStringExtra("ACTION"))
    }

    @Test
    fun aPageButtonRunsItsActionAndOnboardingGoesOnAfterIt() {
        var activity = launch().press(R.id.onboarding_primary_button)
        activity = activity.press(R.id.onboarding_secondary_button)
        assertEquals("Check in", activity.page().first())
        // Skipping the tutorial's screens ends it, back on the onboarding page it left.
        activity = activity.press(R.id.onboarding_skip_button).press(R.id.onboarding_skip_button)
        assertEquals(R.id.onboarding, activity.destination())
        assertEquals("Scan and go", activity.page().first())
        assertEquals(false, Preferences.getBoolean("completedOnboarding", false))
    }

    @Test
    fun tutorialActionShowsTheTutorialPages() {
        // A returning user: onboarding done, the settings downloaded on an earlier start.
        Preferences.putBoolean("firstRun", false)
        Preferences.putBoolean("completedOnboarding", true)
        SettingsManager.getInstance().updateSettingsFromServer(true)
        AppHost.settle()
        launch()

        var activity = deliver("GOTO_FENDEMEX_TUTORIAL")
        assertEquals("Check in", activity.page().first())
        activity.swipe()
        assertEquals("Scan as you shop", activity.page().first())
        activity = activity.press(R.id.onboarding_primary_button)
        assertEquals("Pay and go", activity.page().first())
        assertEquals(listOf("Next", "Skip"), activity.buttons())

        // The next screen: its own button text, unless a page gives one.
        activity = activity.press(R.id.onboarding_primary_button)
        assertEquals(listOf("Home delivery", "Continue", "Skip"), activity.page().take(1) + activity.buttons())
        activity.swipe()
        assertEquals(listOf("Choose a slot", "Start scanning", "Skip"), activity.page().take(1) + activity.buttons())
        activity.swipe(back = true)
        assertEquals(listOf("Home delivery", "Continue", "Skip"), activity.page().take(1) + activity.buttons())

        // With no scanner or scan-and-go landing behind it, the tutorial just closes.
        activity = activity.press(R.id.onboarding_primary_button).press(R.id.onboarding_primary_button)
        assertNull(activity.onboarding())
        assertEquals(R.id.home, activity.destination())
    }
}
