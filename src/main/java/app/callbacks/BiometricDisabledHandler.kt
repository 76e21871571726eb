/*
 * Callback that, when biometrics are reported disabled, resets the stored lock type to none and
 * logs the event, then in every case redraws the settings row whose section type is Biometric.
 */
package app.callbacks

import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.auth.LockType
import app.ui.SecurityPrefs
import telemetry.Telemetry

class BiometricDisabledHandler(
    val fragment: SettingsFragment,
) : (Boolean, Int?) -> Unit {
    override fun invoke(isDisabled: Boolean, errorCode: Int?) {
        if (isDisabled) {
            SecurityPrefs.lockType = LockType.NONE
            Telemetry.logEvent("Biometrics disabled")
        }
        with(fragment.settingsAdapter) {
            notifyItemChanged(
                items.indexOfFirst {
                    it.sectionType == "Biometric"
                }
            )
        }
    }
}
