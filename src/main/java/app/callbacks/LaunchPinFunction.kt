/*
 * Forwards the given PIN type to the settings fragment's launchPin, so callers pick the mode.
 */
package app.callbacks

import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.auth.PinFragment

class LaunchPinFunction(
    val fragment: SettingsFragment
) : (PinFragment.PinType) -> Unit {
    override fun invoke(type: PinFragment.PinType) = fragment.launchPin(type)
}
