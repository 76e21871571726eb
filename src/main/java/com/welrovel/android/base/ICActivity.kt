/*
 * Base activity that builds its presenter lazily from createPresenter, attaches it in onCreate and
 * detaches it in onDestroy. It registers with the default EventBus only between onResume and
 * onPause. It keeps PermissionChecker pointed at itself and passes it permission results. onStop
 * stores the time the app went to the background, and onStart reads that time to decide whether to
 * show the security prompt again.
 */
package com.welrovel.android.base

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import com.welrovel.android.auth.LockType
import app.ui.SecurityPrefs
import app.ui.SmartLockManager
import app.ui.runAction
import ui.listeners.BaseView
import ui.listeners.PresenterLifecycle
import permissions.PermissionChecker
import telemetry.Preferences.getLong
import telemetry.Preferences.putLong
import bundling.SettingsStrings.NNSettingsInt
import org.greenrobot.eventbus.EventBus

abstract class ICActivity<V : BaseView, P : PresenterLifecycle<in V>> : AppCompatActivity(), BaseView {

    abstract fun createPresenter(): P

    /**
     * Holding the Lazy means the presenter is built on first access, and onCreate makes that first
     * access.
     */
    private val presenterLazy = lazy { createPresenter() }
    val presenter: P by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onAttach(this as V)
        PermissionChecker.setActiveActivity(this)
        SmartLockManager(this)
    }

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, so it releases the view while the
        // activity still exists.
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        PermissionChecker.setActiveActivity(this)
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // Ask for the lock again when the app stayed in the background longer than the relogin expiry time
        val backgroundTimestamp = getLong("BACKGROUND_TIMESTAMP", 0)
        val delayInMs = NNSettingsInt("ReloginExpiryTime")
        // Example: a stop at 1,000,000 ms with a 300,000 ms expiry gives 1,300,000, and the prompt
        // shows only if now is later. A stored 0 means no stop was recorded yet, so there is no
        // prompt.
        val settingsThreshold = backgroundTimestamp + delayInMs
        if (SecurityPrefs.lockType != LockType.NONE && settingsThreshold < System.currentTimeMillis() && backgroundTimestamp != 0L) {
            if (SecurityPrefs.lockType != LockType.NONE) {
                (this as BaseActivity).showSecurityPrompt(this, this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        putLong("BACKGROUND_TIMESTAMP", System.currentTimeMillis())
    }

    override fun performAction(action: String) {
        runAction(action)
    }
}
