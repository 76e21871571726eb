/*
 * Decides how the user is let back into the app, based on the lock type stored in SecurityPrefs. A
 * biometric success or no lock at all calls login() directly; the PIN type, and any failed
 * biometric check, hand control to PinFragment. login() refreshes the session when a refresh token
 * is stored, or otherwise signs in with the saved email and password. Both paths end in
 * authenticated(), except that an HttpStatusException sends the user to goToLogin(). The
 * ToolbarView overrides give this screen a single progress bar and message dialogs.
 */
package com.welrovel.android.auth

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callbacks.AccountRepository
import app.core.BaseApplication
import app.network.HttpStatusException
import app.ui.BiometricHelper
import app.ui.MessageDialog
import app.ui.SecurityPrefs
import app.ui.UserCredentialStore
import app.ui.isAction
import app.ui.runAction
import app.ui.viewBinding
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import app.navigation2.ICActionManager
import com.welrovel.android.R
import com.welrovel.android.account.model.Token
import com.welrovel.android.databinding.ActivityAuthenticationBinding
import com.welrovel.android.login.LoginFragment
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import kotlinx.coroutines.launch
import logging.AppLogger
import telemetry.Preferences.remove
import ui.listeners.ToolbarView
import app.ui.gone
import app.ui.show

class AuthenticationActivity : AppCompatActivity(), ToolbarView {

    companion object {
        /**
         * Preference key that onCreate removes every time, before any lock challenge starts.
         */
        const val CK_BACKGROUND_TIMESTAMP = "BACKGROUND_TIMESTAMP"

    }

    private val binding by viewBinding(ActivityAuthenticationBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        remove(CK_BACKGROUND_TIMESTAMP)
        when(SecurityPrefs.lockType) {
            LockType.BIOMETRIC -> {
                AppLogger.i("Biometric challenge")
                // Any biometric failure, whatever its code, falls back to the PIN fragment.
                // commitAllowingStateLoss lets the replace go ahead even if the callback arrives
                // after the activity state is saved.
                BiometricHelper.showBiometricPrompt(this,this@AuthenticationActivity) { result, code ->
                    AppLogger.i("Biometric challenge result: $result")
                    if (result) {
                        login()
                    } else {
                        AppLogger.i("Biometric challenge failed: $code - Attempting PIN backup")
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.auth_fragment, PinFragment.createInstance(PinFragment.PinType.NORMAL))
                            .commitAllowingStateLoss()
                    }
                }
            }
            LockType.PIN -> {
                AppLogger.i("Pin challenge")
                supportFragmentManager.beginTransaction()
                    .replace(R.id.auth_fragment, PinFragment.createInstance(PinFragment.PinType.NORMAL))
                    .commitAllowingStateLoss()
            }
            // With no lock, login starts at once and no challenge is shown.
            LockType.NONE -> login()
        }
    }

    /**
     * If isAction accepts EXTRA_NEXT_ACTION, that action is dispatched. If the extra is missing or
     * rejected, the activity simply finishes.
     */
    fun authenticated() {
        val validAction = intent.getStringExtra("EXTRA_NEXT_ACTION")
        if (validAction.isAction() ) runAction(validAction)
        else finish()
    }

    // Refreshes the session with the stored refresh token, or logs in again with the saved credentials
    fun login() {
        showLoader("Login", true, true)
        val loginSecure = UserCredentialStore
        if (loginSecure.hasRefreshToken()) {
            lifecycleScope.launch {
                val response = AccountRepository.refreshToken()
                // A Success result is cast to Token, so a Success carrying any other type throws
                // here.
                when(response) {
                    is SyncResponse.Success<*> -> {
                        AccountRepository.setCookiesForWebView(response.response as Token)
                        authenticated()
                    }
                    is SyncResponse.Failure -> {
                        // Only an HttpStatusException forces a fresh login. Every other failure
                        // type still lets the user through to authenticated().
                        if (response.exception is HttpStatusException)
                            goToLogin()
                        else
                            authenticated()
                    }
                }
            }
        } else {
            // Without a refresh token, the stored email and password are sent instead. Failures
            // are handled the same way as in the refresh branch.
            AccountRepository.login(email = loginSecure.loadEmail(), password = loginSecure.loadPassword(),
                success = { authenticated() }, failure = { _,exception ->
                if (exception is HttpStatusException)
                    goToLogin()
                else
                    authenticated()
            })
        }
    }

    fun goToLogin(clearBackstack: Boolean = true) {
        // The UseNativeLogin setting chooses between two paths. One starts the native login screen
        // and honours clearBackstack. The other ignores clearBackstack, clears local data and
        // restarts through the action manager.
        if (NNSettingsBool("UseNativeLogin")) {
            startActivity(LoginFragment.createInstance(this, clearBackstack))
        } else {
            (BaseApplication.getInstance().actionManager as ICActionManager)
                .clearLocalAndRestart()
        }
    }

    /**
     * All arguments are ignored, and hideLoader hides the bar whatever its tag. Loaders therefore
     * do not stack: the first hide removes the bar even if other callers still expect it.
     */
    override fun showLoader(tag: String, opaque: Boolean, shouldAttachToNavigationControl: Boolean) {
        binding.authProgress.show()
    }

    override fun hideLoader(tag: String) {
        binding.authProgress.gone()
    }

    override fun performAction(action: String) {
        runAction(action)
    }

    override fun showOfflineAlert() {
        // The settings title goes into bigHeader and the message into header. The single button
        // runs GOTO_SELDENEX through performAction.
        val title = NNSettingsString("OfflineModeAlertTitle")
        val desc = NNSettingsString("OfflineModeAlertMessage")
        showAlert(
            header = desc,
            bigHeader = title,
            buttonText = NNSettingsString("OfflineModeAlertButtonTitle"),
            buttonAction = {
                performAction("GOTO_SELDENEX")
            })
    }


    /**
     * Passes every argument unchanged to a new MessageDialog and shows it at once.
     */
    override fun showAlert(header: String?, headerAppearance: Int?, bigHeader: String?, bigHeaderAppearance: Int?, image: Drawable?, buttonText: String?, buttonAction: (() -> Unit)?, secondaryButtonText: String?, secondaryButtonStyle: MessageDialog.ButtonStyle, secondaryButtonAction: (() -> Unit)?, cancelable: Boolean, cancelAction: (() -> Unit)?, closeButtonVisible: Boolean, dismissAction: (() -> Unit)?) {
        MessageDialog(
            context = this, header = header, headerAppearance = headerAppearance,
            bigHeader = bigHeader, bigHeaderAppearance = bigHeaderAppearance, image = image, buttonText = buttonText, cancelable = cancelable,
            buttonAction = buttonAction, secondaryButtonText = secondaryButtonText,
            secondaryButtonStyle = secondaryButtonStyle, secondaryButtonAction = secondaryButtonAction,
            cancelAction = cancelAction,
            closeButtonVisible = closeButtonVisible, dismissAction = dismissAction
        ).show()
    }
}
