/*
 * Launch screen that decides where the app goes after startup. beginStartup closes a duplicate
 * launcher instance, then initStartupDefaults requests settings on first run and checks the
 * version. continueStartup either moves on at once or waits the configured splash time before
 * handleLaunchIntent. handleLaunchIntent sends first runs to onboarding and push or
 * notification-button actions to AuthenticationActivity, and passes everything else to
 * launchNextScreen.
 */
package com.welrovel.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import app.navigation2.ActionRegistry
import app.inbox.MessageRepository
import app.settings.SettingsDownloadedEvent
import app.settings.SettingsManager
import app.tracking.TrackingManager
import app.ui.UserCredentialStore
import app.ui.binding.StartupBinding
import app.ui.isAction
import app.ui.runAction
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsUrl
import com.welrovel.android.auth.AuthenticationActivity
import com.cyrolor.framework.nnnotifications.notifications.database.model.NotificationButton
import com.cyrolor.framework.nnviews.activity.NNStartupActivity
import app.ui.BooleanUtils.then
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permissions.PermissionChecker
import push.PermissionRequest
import telemetry.Preferences.getBoolean
import telemetry.Preferences.putBoolean
import telemetry.Preferences.putLong
import telemetry.Preferences.remove
import versioncheck.VersionCheckPresenter

class StartUpActivity : NNStartupActivity() {
    /**
     * Read once when the activity is built. handleLaunchIntent stores false, but this field keeps
     * the launch-time value for the life of this instance.
     */
    private var firstRun = getBoolean("firstRun", true)
    /**
     * Checked together with firstRun in onSettingsDownloadedEvent before launch handling runs
     * again.
     */
    var startupReady = false
    var settingsDownloaded = false
    /**
     * Holds the pending splash callback, which onDestroy clears.
     */
    private val splashHandler = Handler()
    private val binding by lazy {
        StartupBinding.inflate(layoutInflater)
    }

    override fun beginStartup() {
        // A launcher MAIN intent reaching an activity that is not the task root means the task
        // already has activities beneath it. Finishing here leaves the user in that task instead
        // of starting over.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                if (intent.hasCategory("android.intent.category.LAUNCHER")) {
                    if ("android.intent.action.MAIN" == getIntent()?.action) {
                        AppLogger.d(null, "You just got affected by an Android bug from 2009, attempting to fix it")
                        finish()
                        return
                    }
                }
            }
        }
        initStartupDefaults()
    }

    override fun continueStartup() {
        if (isFinishing) {
            return
        }

        // A missing extra means the splash is shown. Passing false goes straight to
        // launchNextScreen and skips the first-run and push handling in handleLaunchIntent.
        if (!intent.getBooleanExtra("SHOW_SPLASH_SCREEN", true)) {
            launchNextScreen(false)
            return
        }

        // Keep the splash screen up for the configured time
        splashHandler.postDelayed(
            {
                handleLaunchIntent()
            },
            NNSettingsInt("StartupSplashTimer").toLong()
        )
    }

    private fun handleLaunchIntent() {
        // The flag is stored as false before the check, so onboarding is offered only once even if
        // it is left early. The check itself uses the value read at construction.
        putBoolean("firstRun", false)
        if (firstRun) {
            AppLogger.i("Startup onboarding, firstRun: $firstRun")
            runAction("GOTO_ONBOARDING")
            return
        }

        val pushMessage = intent.getStringExtra("message")
        // A missing id or data becomes an empty string so the isNotEmpty checks below work.
        // message stays nullable.
        val pushId = intent.getStringExtra("id") ?: ""
        val pushData = intent.getStringExtra("data") ?: ""

        // The push data may carry the action to open
        var targetUrl = pushData

        // If a notification button has been pressed
        intent?.let { safeIntent ->
            val buttons = safeIntent.getParcelableExtra<NotificationButton>(
                    "EXTRA_BUTTON"
            )
            // A pressed button with a non-empty action replaces the push data as the target. A
            // button with an empty action targets the inbox instead.
            buttons?.let {
                val action = buttons.action
                if(action.isNotEmpty()) {
                    targetUrl = action.toString()
                }  else {
                    targetUrl = ActionRegistry.buildAction("GOTO_INBOX")
                }

            }
        }

        // Any one of id, message or data counts as a push launch for tracking, whether or not the
        // target is an action.
        if (pushId.isNotEmpty() || !pushMessage.isNullOrEmpty() || pushData.isNotEmpty()) {
            TrackingManager.trackPushLaunch(pushId, pushData)
            AppLogger.i("Opening push $pushId")
        }
        // Only a target that isAction accepts is handed to AuthenticationActivity as
        // EXTRA_NEXT_ACTION. Plain push text falls through to launchNextScreen.
        if(isAction(targetUrl)) {
            // BACKGROUND_TIMESTAMP is removed here and in launchNextScreen, so both exits from
            // startup clear it.
            remove("BACKGROUND_TIMESTAMP")
            val intent = Intent(this, AuthenticationActivity::class.java)
            intent.putExtra("EXTRA_NEXT_ACTION", targetUrl)
            startActivity(intent)
            return
        }

        // Move to the next destination otherwise
        launchNextScreen(pushId.isNotEmpty())
    }

    private fun launchNextScreen(hasPushId: Boolean) {
        remove("BACKGROUND_TIMESTAMP")
        // Order matters: unfinished onboarding wins over stored credentials, which win over login.
        // For example, an onboarded user with credentials and a push id goes to
        // AuthenticationActivity with the inbox action, and without a push id with the home
        // action.
        val loginAction = if (!getBoolean("completedOnboarding", false)) {
            "GOTO_ONBOARDING"
        } else if (UserCredentialStore.hasUserCredentials()) {
            val intent = Intent(this, AuthenticationActivity::class.java)
            // then yields GOTO_INBOX only when hasPushId is true and null otherwise, so the elvis
            // picks GOTO_HOME.
            val nextAction = hasPushId.then { "GOTO_INBOX" }
                    ?: "GOTO_HOME"
            intent.putExtra("EXTRA_NEXT_ACTION", ActionRegistry.buildAction(nextAction))
            startActivity(intent)
            return
        } else {
            "GOTO_LOGIN"
        }

        runAction(loginAction)
    }

    override fun initStartupDefaults() {
        if (firstRun) {
            // Settings are requested from the server with the true flag only on first run.
            SettingsManager.getInstance().updateSettingsFromServer(true)
        }
        VersionCheckPresenter.checkVersion(this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionChecker.setActiveActivity(this)
        setContentView(binding.root)
        MessageRepository.instance.retrieveRemoteMessages()
    }

    override fun onStart() {
        super.onStart()
        // Stores the time of each start in PREF_LAST_RESUME.
        putLong("PREF_LAST_RESUME", System.currentTimeMillis())
        // Registering in onStart and unregistering in onStop means settings events reach this
        // activity only while it is started.
        EventBus.getDefault().register(this)
        PermissionRequest.refreshRegistration()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Drops the delayed splash callback so handleLaunchIntent does not run after the activity
        // is destroyed.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Subscribe
    fun onSettingsDownloadedEvent(event: SettingsDownloadedEvent) {
        settingsDownloaded = true
        // A settings download re-runs launch handling only when startup is ready and this is the
        // first run.
        if(startupReady && firstRun){
            handleLaunchIntent()
        }
    }

    override fun runUpdate() {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(NNSettingsUrl("AndroidMarketUrl")))

        // If no activity can handle the market URL, the failure is logged and the screen stays as
        // it is.
        try {
            startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            AppLogger.e(e, "Failed launching play store")
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
