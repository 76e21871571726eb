/*
 * Checks which screen StartUpActivity asks for next, given the firstRun and completedOnboarding
 * preferences. launch starts it with the launcher intent, settles, and returns the intent it
 * queued, and that intent's ACTION extra names the target.
 */
package com.welrovel.android

import android.content.Intent
import com.welrovel.android.base.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.Preferences

/** The start path: from the launcher activity to the screen the app opens next. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @After
    fun release() = AppHost.release()

    private fun launch(): Intent {
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        return requireNotNull(AppHost.nextStarted()) { "the app started nothing" }
    }

    @Test
    fun firstRunOpensOnboarding() {
        val next = launch()
        assertEquals(BaseActivity::class.java.name, next.component?.className)
        assertEquals("NN4MIC::GOTO_ONBOARDING", next.getStringExtra("ACTION"))
        // The first launch clears firstRun: read with a default of true, it now comes back false.
        assertEquals(false, Preferences.getBoolean("firstRun", true))
    }

    @Test
    fun returningRunWithoutCredentialsOpensLogin() {
        Preferences.putBoolean("firstRun", false)
        // With onboarding done and no credentials stored, sign-in comes next.
        Preferences.putBoolean("completedOnboarding", true)
        val next = launch()
        assertEquals(BaseActivity::class.java.name, next.component?.className)
        assertEquals("NN4MIC::GOTO_LOGIN", next.getStringExtra("ACTION"))
    }

    @Test
    fun returningRunBeforeOnboardingIsDoneOpensOnboarding() {
        // completedOnboarding is left unset, so onboarding opens again.
        Preferences.putBoolean("firstRun", false)
        val next = launch()
        assertEquals("NN4MIC::GOTO_ONBOARDING", next.getStringExtra("ACTION"))
    }
}
