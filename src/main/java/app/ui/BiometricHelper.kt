/*
 * Shows a biometric prompt and passes its outcome to callers, with PIN entry as the fallback.
 * showBiometricPrompt keeps the current prompt in a shared field so dismissBiometrics can cancel
 * it. It also keeps a shared lock-out flag that silences error callbacks once the failure limit
 * has sent the user to PIN entry. startSecuritySetup checks whether weak biometrics are available.
 * If they are, it runs the enable prompt; if not, it clears the stored lock type and asks for PIN
 * setup.
 */
package app.ui

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.auth.LockType
import com.welrovel.android.auth.PinFragment

object BiometricHelper {

  /**
   * Set when failed attempts reach the configured maximum, and reset by each new prompt.
   */
  private var biometricLockedOut = false

  private var biometricPrompt: BiometricPrompt? = null

  fun dismissBiometrics() {
    biometricPrompt?.cancelAuthentication()
  }

  fun showBiometricPrompt(context: Context, fragmentActivity: FragmentActivity, promptKey: String = "BiometricPrompt", pinEntry: () -> Unit = {}, callback: (Boolean, Int?) -> Unit) {
    // Local to each call and captured by the callback, so every prompt counts its failures from
    // zero.
    var failedBiometricCount = 0
    biometricLockedOut = false

    biometricPrompt = BiometricPrompt(fragmentActivity, ContextCompat.getMainExecutor(context), object : BiometricPrompt.AuthenticationCallback() {

      override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)

        // The cancel button turns off smart lock and switches to PIN entry. The error still
        // reaches callback below unless the user is already locked out.
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
          dismissBiometrics()
          SmartLockManager(context).disableSmartLock()
          pinEntry()
        }

        // ignore subsequent authentication fail errors
        if (!biometricLockedOut) {
          callback(false, errorCode)
        }
      }

      override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()

        // retrieve the maximum number of failed attempts before the user is
        // locked out from further attempts at biometrics
        val maxFailedCount = NNSettingsInt("PinEntryVerifyMaximumNumberOfRetries")
        failedBiometricCount++

        when {
          // With a maximum of 3, the third failure calls pinEntry and sets the lock-out flag. Any
          // later failure pushes the count past the maximum, which resets it to 0.
          failedBiometricCount < maxFailedCount -> {
          }
          failedBiometricCount > maxFailedCount -> failedBiometricCount = 0
          failedBiometricCount == maxFailedCount -> {
            pinEntry()
            biometricLockedOut = true
          }
        }
      }

      override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        callback(true, 0)
      }
    })

    val promptInfo = BiometricPrompt.PromptInfo.Builder()
      .setTitle(NNSettingsString("${promptKey}Title"))
      .setNegativeButtonText(NNSettingsString("${promptKey}CancelTitle"))
      .build()

    biometricPrompt?.authenticate(promptInfo)
  }

  fun startSecuritySetup(context: Context?, activity: FragmentActivity?, pinCallback: (PinFragment.PinType) -> Unit) {
    if (context != null && activity != null) {
      when (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
        BiometricManager.BIOMETRIC_SUCCESS -> {
          // Success leads to backup PIN setup and any other error to plain PIN setup. The cancel
          // button only dismisses here, because pinEntry has already asked for SETUP.
          showBiometricPrompt(context, activity, "BiometricPromptEnable", pinEntry = { pinCallback(PinFragment.PinType.SETUP) }) { success, errorCode ->
            if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
              if (success) pinCallback(PinFragment.PinType.SETUP_BACKUP) else pinCallback(PinFragment.PinType.SETUP)
            } else {
              dismissBiometrics()
            }
          }
        }
        else -> {
          SecurityPrefs.lockType = LockType.NONE
          pinCallback(PinFragment.PinType.SETUP)
        }
      }
    }
  }

}
