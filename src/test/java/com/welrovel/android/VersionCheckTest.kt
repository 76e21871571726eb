package com.welrovel.android

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.SettingsService
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

/** The version check at start, against the backend's current versions (the app is 1.0.0). */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    @Before
    fun prepare() = AppHost.prepare()

    @After
    fun release() = AppHost.release()

    /** A first start (which downloads the settings), then the start under test. */
    private fun returningStart(): StartUpActivity {
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        // Pops every intent the first start queued, so that later nextStarted calls show only what
        // the start under test launches.
        while (AppHost.nextStarted() != null) Unit
        // Drops any dialog the first start showed, so getLatestAlertDialog returns null unless the
        // second start shows one.
        ShadowAlertDialog.reset()
        return AppHost.start<StartUpActivity>(AppHost.launcherIntent()).also { AppHost.settle() }
    }

    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun upToDateContinues() {
        returningStart()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(BaseActivity::class.java.name, AppHost.nextStarted()?.component?.className)
    }

    @Test
    fun optionalUpdateCanWait() {
        // A release above 1.0.0, with the minimum left alone, makes the update optional; its notes
        // become the dialog's message.
        SettingsService.versions.releases += SettingsService.Release("1.1.0", listOf("Faster checkout"))
        returningStart()
        assertEquals("A new version is out", shadowOf(dialog()).title)
        assertEquals("Faster checkout", shadowOf(dialog()).message)
        assertNull(AppHost.nextStarted())
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.settle()
        assertEquals(BaseActivity::class.java.name, AppHost.nextStarted()?.component?.className)
        // Once: the dialog's dismissal after its button starts nothing more.
        assertNull(AppHost.nextStarted())
    }

    @Test
    fun forcedUpdateOpensTheStore() {
        SettingsService.versions.releases += SettingsService.Release("1.1.0", listOf("Faster checkout"))
        // A minimum above the app's 1.0.0 turns the same release into a forced update.
        SettingsService.versions.minimumVersion = "1.1.0"
        val activity = returningStart()
        assertEquals("Please update the app", shadowOf(dialog()).title)
        // Going by the assertions, the positive button opens the store through a market link for
        // the app's package and finishes the start activity.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        val store = AppHost.nextStarted()
        assertEquals(Intent.ACTION_VIEW, store?.action)
        assertEquals("market://details?id=com.welrovel.android", store?.dataString)
        assertEquals(true, activity.isFinishing)
    }
}
