/*
 * A screen for entering a four-digit PIN, used to create, confirm, check or disable it depending
 * on the PIN_TYPE argument. Once four characters are typed, verifyPin runs, waiting for a finished
 * layout if needed. It stores the PIN or compares it through PinStore, then starts the next step
 * as a new activity, updates SecurityPrefs.lockType or hands off to AuthenticationActivity. A
 * wrong entry clears the field, shows an error and counts a retry, and reaching the configured
 * maximum leads to login or back to settings. While this screen is alive, the action bar is hidden
 * and the window uses adjust-resize.
 */
package com.welrovel.android.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.SecurityPrefs
import app.ui.UserCredentialStore
import app.ui.binding.PinFragmentBinding
import app.navigation2.ActionRegistry
import app.callbacks.AccountRepository
import bundling.SettingsStrings
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import app.ui.gone
import app.ui.KeyboardUtils.hideKeyboard
import app.ui.show
import app.ui.showIf
import kotlinx.coroutines.launch
import telemetry.Telemetry
import ui.listeners.BackPressListener
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.PinStore

/**
 * Back presses are always consumed, so the user leaves only through the skip link, a completed
 * flow, exhausted retries or login.
 */
class PinFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>(), BackPressListener {
    private var binding: PinFragmentBinding? = null

    /**
     * SETUP then CONFIRM sets the lock to PIN, SETUP_BACKUP then CONFIRM_BACKUP sets it to
     * BIOMETRIC, DISABLE sets it to NONE, and NORMAL unlocks the app.
     */
    enum class PinType {
        SETUP,
        SETUP_BACKUP,
        CONFIRM,
        CONFIRM_BACKUP,
        NORMAL,
        DISABLE
    }

    /**
     * Backed by the fragment arguments under "PIN_TYPE", the same key createIntent puts in the
     * extras. It must be set before onViewCreated, which reads it to pick texts.
     */
    var pinType: PinType by FragmentArgumentDefinedDelegate<PinType>(
        "PIN_TYPE"
    )
    /**
     * Counts consecutive failed verifications in this instance and is reset only when it reaches
     * the configured maximum.
     */
    private var retryCount: Int = 0

    override fun onBackPressed(): Boolean {
        // Back presses are consumed on the PIN screen
        return true
    }

    /**
     * Stays null if there was no activity in onCreate, and then onDestroy restores nothing.
     */
    private var savedSoftInputMode: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captured before the override below so that onDestroy can put the previous mode back.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // resize the layout while the keyboard is shown
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PinFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Show the toolbar again
        baseActivity?.supportActionBar?.show()

        // For SETUP the adjust-resize mode is left in place, and for every other type the saved
        // mode is restored.
        if (pinType != PinType.SETUP) {
            // restore soft input mode
            savedSoftInputMode?.let { mode -> activity?.window?.setSoftInputMode(mode) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden on every resume and shown again in onDestroy.
        baseActivity?.supportActionBar?.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.pinEntry?.let { pinEntry ->
            pinEntry.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null) {
                        // Fires only when the length becomes exactly 4. After a wrong PIN the
                        // field is cleared, so the next four characters trigger verification
                        // again.
                        if (editable.length == 4) {
                            pinEntry.invalidate()
                            // Verification runs at once only when the entry has a finished layout.
                            // Otherwise it waits for the next layout pass.
                            if (ViewCompat.isLaidOut(pinEntry) && !pinEntry.isLayoutRequested) {
                                verifyPin(editable.toString())
                            } else {
                                // Verify once the entry has been laid out
                                pinEntry.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                    override fun onLayoutChange(
                                        view: View,
                                        left: Int,
                                        top: Int,
                                        right: Int,
                                        bottom: Int,
                                        oldLeft: Int,
                                        oldTop: Int,
                                        oldRight: Int,
                                        oldBottom: Int
                                    ) {
                                        // The listener removes itself first so that later layout
                                        // passes do not verify the same text again.
                                        view.removeOnLayoutChangeListener(this)
                                        // editable is the live text buffer, so this reads its
                                        // contents at layout time, not when four characters were
                                        // reached.
                                        verifyPin(editable.toString())
                                    }
                                })
                            }
                        }
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }
            })

            // Posting defers the focus request until the view is attached, so the keyboard can
            // appear.
            pinEntry.post {
                // setting focus pops up the keyboard on pin entry.
                pinEntry.requestFocus()
            }
        }

        binding?.header?.let { h ->
            h.findViewById<TextView>(R.id.header_skip_text)?.run {
                // The link is visible only in the setup and confirm flows and is hidden for NORMAL
                // and DISABLE.
                showIf {
                    pinType.let {
                        when (pinType) {
                            PinType.SETUP, PinType.CONFIRM, PinType.SETUP_BACKUP, PinType.CONFIRM_BACKUP -> true
                            PinType.NORMAL, PinType.DISABLE -> false
                        }
                    }
                }

                text = SettingsStrings.NNSettingsString("PinEntryForgotPinTitle")
                setOnClickListener {
                    when (pinType) {
                        PinType.NORMAL, PinType.DISABLE -> {
                            (activity as? AuthenticationActivity)?.let { currentActivity ->
                                // Fall back to logging in with user credentials
                                currentActivity.goToLogin(false)
                            }
                        }
                        else -> {
                            // Skip PIN/biometrics and return to the settings page
                            findNavController().popBackStack(R.id.settings, false)
                        }
                    }
                }
            }
        }

        binding?.header?.let { h ->
            h.findViewById<ImageView>(R.id.header_logo)?.run {
                show()
            }
        }

        binding?.header?.let { h ->
            h.findViewById<TextView>(R.id.header_subtitle)?.run {
                gone()
            }
        }
        // Title and subtitle use the same grouping: create for both SETUP types, confirm for both
        // CONFIRM types, and verify for NORMAL and DISABLE.
        val title = when (pinType) {
            PinType.SETUP, PinType.SETUP_BACKUP -> {
                SettingsStrings.NNSettingsString("PinEntryCreateViewTitle")
            }
            PinType.CONFIRM, PinType.CONFIRM_BACKUP -> {
                SettingsStrings.NNSettingsString("PinEntryConfirmViewTitle")
            }
            PinType.NORMAL, PinType.DISABLE -> {
                SettingsStrings.NNSettingsString("PinEntryVerifyViewTitle")
            }
        }

        val subTitle = when (pinType) {
            PinType.SETUP, PinType.SETUP_BACKUP -> {
                SettingsStrings.NNSettingsString("PinEntryCreateViewSubTitle")
            }
            PinType.CONFIRM, PinType.CONFIRM_BACKUP -> {
                SettingsStrings.NNSettingsString("PinEntryConfirmViewSubTitle")
            }
            PinType.NORMAL, PinType.DISABLE -> {
                SettingsStrings.NNSettingsString("PinEntryVerifyViewSubTitle")
            }
        }

        binding?.header?.findViewById<TextView>(R.id.header_title)?.text = title
        binding?.header?.findViewById<TextView>(R.id.header_sub_subtitle)?.text = subTitle
    }

    /**
     * Only visibility depends on the flag, and the message text is set even when the view is
     * hidden.
     */
    private fun showError(isIncorrect: Boolean) {
        binding?.errorText?.let { errorText ->
            errorText.showIf { isIncorrect }
            errorText.text = SettingsStrings.NNSettingsString("PinEntryErrorMessage")
        }
    }

    /**
     * Reports the result to the caller synchronously through markAsFailed. A null expectedPin,
     * meaning nothing could be decrypted, never equals the input, so it counts as a failure.
     */
    private fun checkPin(
        userInput: String,
        expectedPin: String?,
        markAsFailed: (Boolean) -> Unit
    ) {
        if (expectedPin != userInput) {
            // Incorrect
            binding?.pinEntry?.text?.clear()
            showError(true)
            markAsFailed(true)
        } else {
            showError(false)
            markAsFailed(false)
        }
    }

    /**
     * Called once per four-character entry. The outcome is decided before the when block below
     * picks the navigation for success.
     */
    private fun verifyPin(pin: String) {
        // The SETUP branches set this only when the PIN could not be stored, so a stored PIN moves on
        // to confirmation.
        var failedVerification = false

        when (pinType) {
            PinType.SETUP, PinType.SETUP_BACKUP -> {
                // Immediately encrypt and store the PIN
                failedVerification = !PinStore.encrypt(pin)
            }
            PinType.DISABLE, PinType.NORMAL -> {
                checkPin(pin, PinStore.decrypt()) { failedVerification = it }
            }
            PinType.CONFIRM, PinType.CONFIRM_BACKUP -> {
                // Confirmation compares the second entry with the PIN that SETUP stored, not with
                // anything kept in this fragment.
                val created = PinStore.decrypt()

                checkPin(pin, created) { failedVerification = it }
            }
        }

        if (!failedVerification) {
            // Move on according to the PIN flow that was completed
            when (pinType) {
                PinType.SETUP -> {
                    // The next step starts as a new BaseActivity through createIntent rather than
                    // reusing this fragment, so that instance begins with its own retry count.
                    context?.let { startActivity(createIntent(it, PinType.CONFIRM)) }
                }
                PinType.SETUP_BACKUP -> {
                    context?.let { startActivity(createIntent(it, PinType.CONFIRM_BACKUP)) }
                }
                PinType.CONFIRM -> {
                    SecurityPrefs.lockType = LockType.PIN
                    Telemetry.logEvent("PIN enabled")
                    onFlowCompleted(pinType)
                }
                PinType.CONFIRM_BACKUP -> {
                    SecurityPrefs.lockType = LockType.BIOMETRIC
                    Telemetry.logEvent("Biometrics enabled")
                    onFlowCompleted(pinType)
                }
                PinType.DISABLE -> {
                    SecurityPrefs.lockType = LockType.NONE
                    Telemetry.logEvent("PIN disabled")
                    onFlowCompleted(pinType)
                }
                PinType.NORMAL -> {
                    // Captured so the asynchronous callbacks below complete with the type as it
                    // was at this moment.
                    val callingPinType = pinType
                    showLoader(true, true)
                    // With a stored refresh token, unlocking completes without a network login.
                    // Otherwise it logs in with the stored email and password, and a failure sends
                    // the user to the login screen with true.
                    if (UserCredentialStore.hasRefreshToken()) {
                        lifecycleScope.launch {
                            onFlowCompleted(callingPinType)
                        }
                    } else {
                        AccountRepository.login(UserCredentialStore.loadEmail(),
                            UserCredentialStore.loadPassword(), {
                                onFlowCompleted(callingPinType)
                            }, { _, _ ->
                                (activity as? AuthenticationActivity)?.goToLogin(true)
                            })
                    }
                }
            }
        } else if (++retryCount == SettingsStrings.NNSettingsInt("PinEntryVerifyMaximumNumberOfRetries")) {
            // For example, with a maximum of 3, the third consecutive failure triggers this and
            // resets the count to 0. Because the count is pre-incremented from 0 and compared with
            // ==, a maximum below 1 is never reached.
            onRetriesExhausted(pinType)
            retryCount = 0
        }
    }

    /**
     * Flows opened from settings (CONFIRM, CONFIRM_BACKUP, DISABLE) return to the settings
     * destination. Any other type reports success to AuthenticationActivity, and in every case the
     * keyboard is then hidden.
     */
    private fun onFlowCompleted(completedPinType: PinType) {

        when (completedPinType) {
            PinType.CONFIRM, PinType.CONFIRM_BACKUP, PinType.DISABLE -> {
                // This page is being displayed from the settings menu.
                // Pop until user's settings page
                this.findNavController().popBackStack(R.id.settings, false)
            }
            else -> {
                (activity as? AuthenticationActivity)?.authenticated()
            }
        }

        hideKeyboard(this)
    }

    /**
     * Only NORMAL falls back to the credential login. Every other type returns to settings without
     * changing the lock type.
     */
    private fun onRetriesExhausted(completedPINType: PinType) {
        when (completedPINType) {
            PinType.NORMAL -> {
                // Show login screen
                (activity as? AuthenticationActivity)?.let { currentActivity ->
                    currentActivity.goToLogin(false)
                }
            }
            else ->
                // Pop back stack only
                findNavController().popBackStack(R.id.settings, false)

        }
    }

    companion object {
        /**
         * Setting pinType through the delegate stores it in the fragment arguments before the
         * fragment is shown.
         */
        fun createInstance(pinType: PinType): PinFragment {
            val pinFragment = PinFragment()
            pinFragment.pinType = pinType

            return pinFragment
        }

        /**
         * Opens BaseActivity with the GOTO_PIN action and the PIN type as an extra, which is how
         * the setup steps chain to confirmation.
         */
        fun createIntent(context: Context, pinType: PinType): Intent {
            return Intent(context, BaseActivity::class.java)
                .putExtra("ACTION", ActionRegistry.buildAction("GOTO_PIN"))
                .putExtra("PIN_TYPE", pinType)
        }
    }


}
