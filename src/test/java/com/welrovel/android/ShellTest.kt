package com.welrovel.android

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.ActionBar
import app.navigation2.ActionRegistry
import app.settings.SettingsManager
import bundling.SettingsStrings.NNSettingsInt
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.webview.WebViewFragment
import com.welrovel.backend.Backend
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
import java.time.Duration

/**
 * The shell: BaseActivity with its toolbar and five tabs, and the actions that DeepLinkNavigator
 * takes to their screens, from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @After
    fun release() = AppHost.release()

    /**
     * A returning user who is signed out, with the settings an earlier run stored: the app starts
     * from its launcher and opens the sign-in screen in BaseActivity.
     */
    private fun startApp(): BaseActivity {
        Preferences.putBoolean("firstRun", false)
        Preferences.putBoolean("completedOnboarding", true)
        AppHost.prepare()
        SettingsManager.getInstance().updateSettingsFromServer(true)
        AppHost.settle()
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        return AppHost.follow(AppHost.start(requireNotNull(AppHost.nextStarted()) { "the app started nothing" }))
    }

    /** Runs an action from the screen, as a tap on something that carries it would. */
    private fun BaseActivity.perform(action: String): BaseActivity {
        performAction(action)
        return AppHost.follow(this)
    }

    /** Presses the back button. */
    @Suppress("DEPRECATION")
    private fun BaseActivity.back(): BaseActivity {
        onBackPressed()
        return AppHost.follow(this)
    }

    /** Taps a tab of the bottom navigation. */
    private fun BaseActivity.tap(tab: Int): BaseActivity {
        checkNotNull(baseBinding.baseBottomNav.findViewById<View>(tab)) { "no tab ${resources.getResourceEntryName(tab)}" }.performClick()
        return AppHost.follow(this)
    }

    private val BaseActivity.destination get() = currentNavController?.value?.currentDestination
    private val BaseActivity.tab get() = baseBinding.baseBottomNav.selectedItemId
    /** The labels of the current tab's screens, its start first. */
    private val BaseActivity.stack get() =
        currentNavController?.value?.currentBackStack?.value?.mapNotNull { it.destination.label?.toString() }
    private val BaseActivity.upShown get() =
        supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    private fun View.shown() = visibility == View.VISIBLE

    @Test
    fun goToHomeSelectsTheHomeTabAtItsStart() {
        var app = startApp()
        assertEquals(listOf("Home", "WebLogin"), app.stack)

        app = app.perform("GOTO_HOME")
        assertEquals(R.id.home, app.tab)
        assertEquals(R.id.home, app.destination?.id)
        assertEquals(listOf("Home"), app.stack)
        assertEquals(listOf("NavHostFragment", "ICHomescreenFragment"), AppHost.visibleFragments(app))
        // The tabs are titled from the settings.
        assertEquals(listOf("Card", "Shop", "Home", "Stores", "Orders"),
            (0 until 5).map { app.baseBinding.baseBottomNav.menu.getItem(it).title.toString() })

        // From another tab, it selects the home tab again.
        app = app.perform("GOTO_SELDENEX")
        assertEquals(R.id.card, app.tab)
        assertEquals(listOf("SeldeNex"), app.stack)
        app = app.perform("GOTO_HOME")
        assertEquals(R.id.home, app.tab)
        assertEquals(R.id.home, app.destination?.id)
    }

    @Test
    fun eachTabKeepsItsOwnBackStack() {
        var app = startApp().perform("GOTO_HOME").perform("GOTO_SHOPPING_LIST")
        assertEquals(listOf("Home", "ShoppingList"), app.stack)

        app = app.tap(R.id.card)
        assertEquals(R.id.card, app.tab)
        assertEquals(listOf("SeldeNex"), app.stack)
        app = app.perform("GOTO_SHOPPING_LIST")
        assertEquals(listOf("SeldeNex", "ShoppingList"), app.stack)

        // Back to home: its list is still there, and only home's screen shows.
        app = app.tap(R.id.home)
        assertEquals(R.id.home, app.tab)
        assertEquals(listOf("Home", "ShoppingList"), app.stack)
        assertEquals(listOf("NavHostFragment", "ShoppingListFragment"), AppHost.visibleFragments(app))

        // And the card tab's list too.
        app = app.tap(R.id.card)
        assertEquals(listOf("SeldeNex", "ShoppingList"), app.stack)
        assertEquals(listOf("NavHostFragment", "ShoppingListFragment"), AppHost.visibleFragments(app))

        // Back leaves the screen within the tab, then the tab for home.
        app = app.back()
        assertEquals(listOf("SeldeNex"), app.stack)
        app = app.back()
        assertEquals(R.id.home, app.tab)
        assertEquals(listOf("Home", "ShoppingList"), app.stack)
    }

    @Test
    fun goToStoreReachesTheStoreDetailsWithItsId() {
        val app = startApp().perform("GOTO_SELDENEX")
        val arguments = mutableListOf<String?>()
        app.currentNavController!!.value!!.addOnDestinationChangedListener { _, destination, args ->
            if (destination.id == R.id.store_details) arguments += args?.getString("STORE_ID")
        }

        // The action's deep link is handed to the running activity as the system does, but
        // without running the main looper afterwards: the navigation is checked before the store
        // screen's own loading runs (the stores area's part, which does not settle in this branch).
        app.performAction("GOTO_STORE::1001")
        AppHost.settle()
        val deepLink = requireNotNull(AppHost.nextStarted()) { "the action started nothing" }
        BaseActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(app, deepLink)

        assertEquals(listOf("1001"), arguments)
        assertEquals(listOf("SeldeNex", "StoreDetails"), app.stack)
        assertEquals(R.id.card, app.tab)
        // Leaves before the screen is built.
        app.popBackstack()
    }

    @Test
    fun goToUrlOpensTheWebPageWithItsTitle() {
        val app = startApp().perform("GOTO_SELDENEX")
            .perform("GOTO_URL::https://web.example/info/delivery::Delivery help")

        assertEquals(listOf("SeldeNex", "WebView"), app.stack)
        val web = app.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<WebViewFragment>().single()
        assertEquals("https://web.example/info/delivery", web.url)
        assertEquals("Delivery help", web.requireArguments().getString("ARG_TITLE"))
        // The app checked the link before opening it.
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("GET /web/proxy?url=https%3A%2F%2Fweb.example%2Finfo%2Fdelivery") })
        // The page's title is in the toolbar, with the way back (DefaultViewSettings).
        assertEquals("Delivery help", app.baseBinding.toolbarBinding.title.text.toString())
        assertTrue(app.baseBinding.toolbarBinding.title.shown())
        assertTrue(app.upShown)
    }

    @Test
    fun anUnknownOrMalformedActionDoesNothing() {
        var app = startApp().perform("GOTO_SELDENEX").perform("GOTO_SHOPPING_LIST")
        val before = app.stack

        for (action in listOf("GOTO_NOWHERE", "GOTO_STORE", "GOTO_STORE::", "GOTO_URL", "NOT_AN_ACTION")) {
            app = app.perform(action)
            assertEquals(action, before, app.stack)
            assertEquals(action, R.id.card, app.tab)
        }
        // A deep link whose action has no name, and one without an action.
        for (intent in listOf(
            Intent(app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.PREFIX),
            Intent(app, BaseActivity::class.java),
        )) {
            app = AppHost.follow(AppHost.start(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            assertEquals(before, app.stack)
        }
    }

    @Test
    fun theToolbarFollowsTheDestinationsViewSettings() {
        var app = startApp()
        val toolbar = app.baseBinding.toolbarBinding
        // Sign-in: its title, no way back, no tabs.
        assertEquals("WebLogin", app.destination?.label)
        assertEquals("Sign in", toolbar.title.text.toString())
        assertTrue(toolbar.title.shown())
        assertFalse(app.upShown)
        assertFalse(app.baseBinding.baseBottomNav.shown())

        // Home: the logo instead of a title, the avatar, the tabs.
        app = app.perform("GOTO_HOME")
        assertFalse(toolbar.title.shown())
        assertTrue(toolbar.logo.shown())
        assertTrue(toolbar.avatar.shown())
        assertFalse(app.upShown)
        assertTrue(app.baseBinding.baseBottomNav.shown())

        // A screen pushed on a tab: its title and the way back, no avatar.
        app = app.perform("GOTO_SHOPPING_LIST")
        assertEquals("Shopping list", toolbar.title.text.toString())
        assertTrue(toolbar.title.shown())
        assertFalse(toolbar.logo.shown())
        assertFalse(toolbar.avatar.shown())
        assertTrue(app.upShown)

        // Back on home, home's settings again.
        app = app.back()
        assertEquals("Home", app.destination?.label)
        assertTrue(toolbar.logo.shown())
        assertFalse(app.upShown)
    }

    @Test
    fun aLoaderStaysUntilEveryTagIsReleasedAndTimesOutIntoTheOfflineAlert() {
        val app = startApp().perform("GOTO_HOME").perform("GOTO_SHOPPING_LIST")
        val content = app.baseBinding.baseContentSpinner
        val full = app.baseBinding.baseFullSpinner

        app.showLoader("stores", false, false)
        app.showLoader("card", false, false)
        app.hideLoader("stores")
        assertTrue(content.shown())
        app.hideLoader("card")
        assertFalse(content.shown())

        app.showLoader("scan", false, true)
        assertTrue(full.shown())
        assertFalse(content.shown())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NNSettingsInt("SpinnerDelayTimeOut") + 1L))
        assertFalse(full.shown())
        assertEquals("This is taking longer than usual. Please try again.", ShadowToast.getTextOfLatestToast())
        // The timeout released its tags, so a later loader goes with its own tag.
        app.showLoader("card", false, false)
        app.hideLoader("card")
        assertFalse(content.shown())
        val alert = AppHost.dialogTexts()
        assertTrue(alert.toString(), alert.containsAll(listOf("You're offline", "Show my card",
            "Some things need a connection. Your card still works while you're offline.")))

        // Its button shows the card.
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.dialog_button).performClick()
        val after: BaseActivity = AppHost.follow(app)
        assertEquals(R.id.card, after.tab)
        assertEquals("SeldeNex", after.destination?.label)
    }
}
