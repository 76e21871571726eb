/*
 * Settings screen that builds its rows from a managed SettingsPageConfig request and answers the
 * adapter's queries and toggles through SettingsInterface. Row values such as device id,
 * environment, session id, last-updated date and version come from the getters below. updateToggle
 * handles Notification and Biometric rows. Enabling push without permission opens the system
 * notification settings and sets pendingNotificationSettings, which onResume uses to enable push
 * and redraw the push row. Turning security off either clears the lock at once or first asks for
 * the current biometric or PIN.
 */
package com.welrovel.android.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.BiometricDisabledHandler
import app.callbacks.LaunchDisablePinAction
import app.callbacks.LaunchPinFunction
import app.callbacks.MultiCallback
import app.callbacks.ResponseHandler
import app.settings.SettingsManager
import app.tracking.TrackingManager
import app.ui.BiometricHelper
import app.ui.SecurityPrefs
import app.ui.binding.SettingsFragmentBinding
import app.ui.requiresRuntimePermission
import app.ui.runtimePermissionGranted
import app.ui.runAction
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import com.welrovel.android.auth.LockType
import com.welrovel.android.auth.PinFragment
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.settings.model.Section
import com.welrovel.android.settings.model.SettingsData
import com.cyrolor.framework.nnsettings.versioncheck.model.VersionCheckPOJO
import app.environment.EnvironmentStore
import app.ui.ContextDrawableHelper.jsonFileDir
import push.PermissionRequest
import versioncheck.VersionCheckListener
import versioncheck.VersionCheckPresenter
import settings.adapter.SettingsAdapter
import settings.adapter.SettingsInterface
import telemetry.ColourParser
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import network.requests.GenericRequest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import logging.AppLogger

class SettingsFragment : BaseFragment<OfflineView, ui.listeners.BasePresenter<BaseView>>(), SettingsInterface, VersionCheckListener {

    /**
     * Set only when updateToggle opens the system notification settings, and cleared on the next
     * onResume.
     */
    var pendingNotificationSettings = false
    /**
     * Set in onCreateView. Every use goes through a safe call, so work is skipped when there is no
     * view.
     */
    private var binding: SettingsFragmentBinding? = null
    /**
     * Row actions run on the hosting activity and are dropped while the fragment has none.
     */
    internal val settingsAdapter by lazy { SettingsAdapter(this) { activity?.runAction(it) } }

    internal fun launchPin(mode: PinFragment.PinType) {
        // Does nothing when the fragment has no context.
        context?.let {
            startActivity(PinFragment.createIntent(it, mode))
        }
    }

    override val deviceId: String get() {
        return TrackingManager.deviceId()
    }

    override val environmentName: String get() {
        return EnvironmentStore.environmentName
    }

    /**
     * Returns the tracking session id, not the device id.
     */
    override val morelyticsId: String get() {
        return TrackingManager.sessionId()
    }

    override fun getSettingsLastUpdated(subText: String): String {
        // settingsLastUpdated holds seconds and is converted to milliseconds for SimpleDateFormat,
        // e.g. 60 becomes 60000. The formatted date is substituted for {DATE} in the setting named
        // by subText.
        val time = TimeUnit.SECONDS.toMillis(SettingsManager.getInstance().settingsLastUpdated)
        val format = NNSettingsString("SettingsLastUpdatedDateFormat")
        // Locale.US fixes the formatting locale, so month and day names do not follow the device
        // language.
        val sdf = SimpleDateFormat(format, Locale.US)
        return NNSettingsString(subText, mapOf("{DATE}" to sdf.format(time)))
    }

    override val version: String get() {
        return ColourParser.appVersion
    }

    override val versionSubtext: String get() {
        // Each read starts a version check with this fragment as listener, and its callbacks below
        // are empty. The text depends on validateVersionCheck: 1 gives the no-update text and any
        // other result the update-available text.
        VersionCheckPresenter.checkVersion(this)
        return if (VersionCheckPresenter.validateVersionCheck() == 1)
            NNSettingsString("SettingsNoUpdateAvailableText")
        else
            NNSettingsString("SettingsUpdateAvailableText")
    }

    override fun navigateToEnvironmentSelector() {
        performAction("GOTO_QA")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        if(pendingNotificationSettings){
            pendingNotificationSettings = false
            val permissionRequest = PermissionRequest
            // Push is enabled only if permission was granted while the user was in system
            // settings. Either way, the row is redrawn.
            if(permissionRequest.runtimePermissionGranted){
                permissionRequest.enablePush();
            }

            // Update the push row after returning from the notification settings
            binding?.recyclerView?.adapter?.apply {
                // Only the first row of view type 2 is redrawn, because the loop stops there.
                for(i in 0 until this.itemCount) {
                    // The push row uses view type 2
                    if(getItemViewType(i) == 2) {
                        notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = settingsAdapter
        }
        // managed receives the bundled settingOptions.json path and the SettingsOptionsUpdatedDate
        // setting. The response goes to ResponseHandler and errors to MultiCallback, both built
        // with this fragment and 1.
        GenericRequest
            .init(SettingsData::class.java)
            .apiKey("SettingsPageConfig")
            .listener(ResponseHandler(this, 1))
            .errorListener(MultiCallback(this, 1))
            .managed(jsonFileDir(view.context, "settingOptions.json"), NNSettingsInt("SettingsOptionsUpdatedDate").toLong())
            .go()
    }

    override fun onVersionCheckErrorResponse(error: Throwable) {
    }

    override fun onVersionCheckResponse(model: VersionCheckPOJO?) {
    }

    /**
     * Toggles of any other section type are ignored.
     */
    override fun updateToggle(section: Section, isChecked: Boolean) {

        if(section.sectionType == "Notification") {
            // Enabling
            if(isChecked) {
                // In case permissions weren't granted for push
                val pr = PermissionRequest
                // When permission is required and missing, the user is sent to the app's
                // notification settings instead of push being enabled.
                if( pr.requiresRuntimePermission && !pr.runtimePermissionGranted) {
                    context?.let {
                        val intent = Intent()
                        // Android O and later use the public action and package extra. Older
                        // versions use the action string with package and uid extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, it.packageName)
                        } else {
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("app_package", it.packageName)
                            intent.putExtra("app_uid", it.applicationInfo.uid)
                        }
                        it.startActivity(intent)
                        // Set after opening the settings screen, so the next onResume enables push
                        // and refreshes the row.
                        pendingNotificationSettings = true
                    }
                }
                // We've got permission, register with provider
                else {
                    pr.enablePush()
                }
            }
            // Disabling
            else {
                // Unregister
                PermissionRequest.disablePush()
            }
        }
        else if(section.sectionType == "Biometric") {

            if (isChecked) {
                // User is turning security on
                BiometricHelper.startSecuritySetup(
                        requireContext(),
                        requireActivity(),
                        LaunchPinFunction(this)
                )
            } else {

                // With AuthorizationBeforeDisable off, the lock is cleared at once with no
                // confirmation.
                if (!NNSettingsBool("AuthorizationBeforeDisable")) {
                    SecurityPrefs.lockType = LockType.NONE
                    return
                }

                // User has to confirm before security is disabled
                when (SecurityPrefs.lockType) {
                    // The biometric prompt uses the BiometricPromptDisable text key. Its PIN route
                    // and failure route each get a callback bound to this fragment.
                    LockType.BIOMETRIC -> {
                        // Using biometrics
                        BiometricHelper
                                .showBiometricPrompt(
                                        requireContext(),
                                        requireActivity(),
                                        "BiometricPromptDisable",
                                        LaunchDisablePinAction(this),
                                        BiometricDisabledHandler(this)
                                )
                    }
                    LockType.PIN -> {
                        // Using PIN
                        context?.let {
                            // Opens the PIN screen in DISABLE mode. This branch itself leaves
                            // lockType unchanged.
                            val intent = PinFragment.createIntent(it, PinFragment.PinType.DISABLE)
                            startActivity(intent)
                        }
                    }
                    LockType.NONE -> {
                        // With no lock set there is nothing to confirm, so nothing besides the log
                        // happens.
                        AppLogger.d(null, "This shouldn't have happened")
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
