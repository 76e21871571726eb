/*
 * Runs the PIN screen in one of three modes held in pinType: SETUP stores a newly entered PIN
 * through PinCrypto, then starts the screen again in CONFIRM mode, while CONFIRM and NORMAL
 * compare the entry with the decrypted stored PIN. PinTextWatcher calls verifyPin once four
 * characters are entered. A match leads to authenticateAndNavigate, which logs in with the stored
 * email and password and then either navigates onward or tells AuthenticationActivity the user is
 * authenticated. Mismatches are counted in verifyAttempts, and reaching the configured maximum
 * restarts setup or leaves for login. The window's soft input mode is switched to resize while the
 * fragment exists.
 */
package com.welrovel.android.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.welrovel.android.R
import com.welrovel.android.account.model.Customer
import com.welrovel.android.auth.AuthenticationActivity
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.forms.views.HeaderView
import com.welrovel.android.login.LoginFragment
import kotlin.jvm.internal.Ref
import lib.app.core.ApiRequest
import lib.app.core.common.CredentialStore
import lib.app.core.common.PinCrypto
import lib.app.core.common.PrefDelegate
import lib.app.core.databinding.PinFragmentBinding
import lib.app.core.network.PasswordResponseListener
import lib.app.core.pin.ConfirmPinCallback
import lib.app.core.pin.ForgotPinClickListener
import lib.app.core.pin.NormalPinCallback
import lib.app.core.presentation.PinPresenter
import lib.app.core.presentation.PinView
import lib.app.core.presentation.PinViewState
import lib.app.core.presentation.Presenter
import lib.framework.android.extensions.helpers.NNSettingsInt
import lib.framework.android.extensions.helpers.NNSettingsString
import lib.framework.android.extensions.helpers.pop
import lib.framework.android.extensions.helpers.toast
import lib.support.util.helpers.ApiFactory
import lib.ui.android.kit.utils.Logger
import lib.ui.android.kit.utils.Preferences
import lib.ui.android.kit.views.gone
import lib.ui.android.kit.views.hideKeyboard
import lib.ui.android.kit.views.show
import lib.ui.android.kit.views.showIf

class PinFragment : BaseFragment<PinPresenter, Presenter<PinViewState>>(), PinView {

    /**
     * Built by hand in onCreateView from the three required views and null until then, which is
     * why every use goes through safe calls.
     */
    private var binding: PinFragmentBinding? = null

    /**
     * Counts wrong entries made in this fragment instance and is reset to 0 only when it reaches
     * the configured maximum.
     */
    private var verifyAttempts: Int = 0

    /**
     * Selects the header texts, the visibility of the forgot-PIN link and the verifyPin branch,
     * and is read through PrefDelegate under the key PIN_TYPE.
     */
    private var pinType: PinType by PrefDelegate("PIN_TYPE", null)

    /**
     * Holds the mode the window had before onCreate changed it, so onDestroy can put it back.
     */
    private var savedSoftInputMode: Int? = null


    /**
     * After confirmation it chooses between the registration success screen and GOTO_HOME, and
     * after too many failures between restarting setup and leaving for login.
     */
    private var fromRegistration: Boolean by PrefDelegate("FROM_REGISTRATION", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured before the change on the next line, and null when there is no activity or
        // window.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pin, container, false)
        // A required view missing from the layout throws at once, naming the resource id, instead
        // of leaving a null field in the binding.
        val pinEntry = view.findViewById<PinEntryView?>(R.id.pin_entry)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.pin_entry)}")
        val pinEntryError = view.findViewById<TextView?>(R.id.pin_entry_error)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.pin_entry_error)}")
        val headerView = view.findViewById<HeaderView?>(R.id.pin_header_view)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.pin_header_view)}")

        // The cast throws if the layout root is not a ScrollView.
        this.binding =
            PinFragmentBinding((view as ScrollView), pinEntry, pinEntryError, headerView)
        return this.binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        baseActivity?.supportActionBar?.show()

        // In SETUP the resize mode is left in place, while the other modes restore the saved mode
        // if one was captured.
        if (pinType != PinType.SETUP) {
            savedSoftInputMode?.also { activity?.window?.setSoftInputMode(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden on each resume and shown again in onDestroy.
        baseActivity?.supportActionBar?.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting the focus runnable runs it later on the view's message queue, after this method
        // has returned, instead of during view creation.
        binding?.pinEntry?.apply { addTextChangedListener(PinTextWatcher(this, this@PinFragment)); post(PinFocusRunnable(this)) }
        binding?.headerView?.let { headerView ->
            headerView.findViewById<TextView?>(R.id.header_skip_text)?.apply {
                // The forgot-PIN link is shown only in NORMAL mode.
                showIf { pinType == PinType.NORMAL }
                text = NNSettingsString("PinEntryForgotPinTitle")
                setOnClickListener(ForgotPinClickListener(this@PinFragment))
            }
            headerView.findViewById<ImageView?>(R.id.header_logo)?.show()
            headerView.findViewById<TextView?>(R.id.header_subtitle)?.gone()
        }

        // Each of the three modes maps to its own pair of title and subtitle settings keys.
        val (headerViewTitle, headerViewSubtitle) =
            when (pinType) {
                PinType.SETUP -> NNSettingsString("PinEntryCreateViewTitle") to NNSettingsString("PinEntryCreateViewSubTitle")
                PinType.CONFIRM -> NNSettingsString("PinEntryConfirmViewTitle") to NNSettingsString("PinEntryConfirmViewSubTitle")
                PinType.NORMAL -> NNSettingsString("PinEntryVerifyViewTitle") to NNSettingsString("PinEntryVerifyViewSubTitle")
            }

        binding?.headerView?.apply {
            findViewById<TextView?>(R.id.header_title)?.text = headerViewTitle
            findViewById<TextView?>(R.id.header_sub_subtitle)?.text = headerViewSubtitle
        }
    }

    /**
     * Returns true in every case, whatever the PIN mode.
     */
    override fun onBackPressed(): Boolean = true

    /**
     * The loader shown here is hidden again in both the success listener and the error listener.
     */
    private fun authenticateAndNavigate(type: PinType) {
        val email = CredentialStore.loadEmail()
        val password = CredentialStore.loadPassword()
        showLoader(true, true)
        val passwordResponseListener = PasswordResponseListener({ _: Customer ->
            when (type) {
                PinType.CONFIRM -> {
                    findNavController().pop(R.id.onboarding, R.id.login, R.id.registration, R.id.pin_input)
                    if (fromRegistration) {
                        findNavController().navigate(R.id.registration_success, null)
                    } else {
                        performAction("GOTO_HOME")
                    }
                    hideKeyboard()
                }

                else -> {
                    (activity as? AuthenticationActivity)?.authenticated()
                }
            }
            hideLoader()
        }, password)
        // The login request is sent without prior authentication, and the {AUTHSTRING} placeholder
        // is filled from the stored email and password instead.
        val request = ApiFactory.createRequest(Customer::class.java, "APILogin")
        request.requiresAuthentication = false
        request.placeholders["{AUTHSTRING}"] = j.a.a.a.y0.m.l1.a.basic(email, password)
        request.responseListener = passwordResponseListener
        // On failure the user sees the fault's friendly message and the loader is removed, and no
        // retry is made.
        request.errorListener = ApiRequest.ApiErrorHandler(request) { fault, _ ->
            toast(fault.safeFriendlyMessage()); hideLoader()
        }
        request.go()
    }

    /**
     * Outside NORMAL mode it pops back to the login destination and keeps it. In NORMAL mode it
     * records the current time under BACKGROUND_TIMESTAMP and starts login, but only when hosted
     * by an AuthenticationActivity.
     */
    private fun exitToLoginOnFailure(type: PinType) {
        if (type != PinType.NORMAL) {
            findNavController().popBackStack(R.id.login, false)
            return
        }
        (activity as? AuthenticationActivity)?.apply {
            Preferences.putLong("BACKGROUND_TIMESTAMP", System.currentTimeMillis())
            startActivity(LoginFragment.createInstance(this, false))
        }
    }

    /**
     * The message text is set on every call, even when the error is being hidden.
     */
    private fun showError(visible: Boolean) {
        binding?.pinEntryError?.apply {
            showIf { visible }
            text = NNSettingsString("PinEntryErrorMessage")
        }
    }

    /**
     * Passes true to onResult on a mismatch and false on a match. A null storedPin never equals
     * the entry, so it counts as a mismatch and the field is cleared.
     */
    private fun comparePin(pin: String, storedPin: String?, onResult: ((Boolean) -> Unit)) {
        if (storedPin != pin) {
            binding?.pinEntry?.text?.clear()
            showError(true)
            onResult(true)
        } else {
            showError(false)
            onResult(false)
        }
    }

    internal fun verifyPin(pin: String) {
        // Set by the comparison callbacks when the entered PIN does not match
        val failed = Ref.BooleanRef()
        when (pinType) {
            // Setup never marks a failure, so after storing the PIN it always continues to the
            // confirmation step below.
            PinType.SETUP -> PinCrypto.encrypt(pin)
            PinType.CONFIRM -> {
                // Any decryption error is logged and turned into null, which makes the comparison
                // fail as a wrong PIN.
                val decrypt = try {
                    PinCrypto.storedPin.decrypt()
                } catch (e: Exception) {
                    Logger.logException(e)
                    null
                }
                comparePin(pin, decrypt, ConfirmPinCallback(failed, pin))
            }

            else -> {
                val decrypt2 = try {
                    PinCrypto.storedPin.decrypt()
                } catch (e: Exception) {
                    Logger.logException(e)
                    null
                }
                comparePin(pin, decrypt2, NormalPinCallback(failed))
            }
        }

        when {
            // After a match, SETUP starts a fresh PIN screen in CONFIRM mode that carries
            // fromRegistration, CONFIRM turns biometrics off and logs in, and NORMAL logs in.
            !failed.element -> {
                when (pinType) {
                    PinType.SETUP -> context?.let { startActivity(createIntent(it, PinType.CONFIRM, fromRegistration)) }
                    PinType.CONFIRM -> {
                        Preferences.putBoolean("PREFS_BIOMETRICS_ENABLED", false)
                        authenticateAndNavigate(pinType)
                    }

                    else -> authenticateAndNavigate(pinType)
                }
            }

            // This branch is reached only after a failed entry, so only failures increment the
            // counter. Example: with a maximum of 3, the first two wrong PINs only show the error,
            // and the third makes verifyAttempts 3, triggers the exit and resets it to 0.
            ++verifyAttempts == NNSettingsInt("PinEntryVerifyMaximumNumberOfRetries") -> {
                // During registration the user restarts PIN creation instead of being sent to
                // login.
                if (fromRegistration) {
                    context?.let { startActivity(createIntent(it, PinType.SETUP, fromRegistration)) }
                } else {
                    exitToLoginOnFailure(pinType)
                }
                verifyAttempts = 0
            }
        }
    }

    /**
     * SETUP stores a new PIN, CONFIRM checks a second entry against it, and NORMAL checks an entry
     * against the stored PIN.
     */
    enum class PinType {
        SETUP, CONFIRM, NORMAL
    }

    companion object {
        /**
         * Builds an intent for BaseActivity that carries the action, the PIN mode and the
         * registration flag.
         */
        fun createIntent(context: Context, pinType: PinType, fromRegistration: Boolean = false): Intent {
            // Joining the single element gives GOTO_PIN, which has neither prefix, so the ACTION
            // extra becomes NN4MIC::GOTO_PIN.
            val action = arrayOf("GOTO_PIN").joinToString(separator = "::")
            // Actions without a known prefix get the default one
            return Intent(context, BaseActivity::class.java)
                .putExtra(
                    "ACTION",
                    if (!action.startsWith("NN4MIC") && !action.startsWith("NN4MNN")) "NN4MIC::$action" else action
                )
                .putExtra("PIN_TYPE", pinType)
                .putExtra("FROM_REGISTRATION", fromRegistration)
        }
    }
}
