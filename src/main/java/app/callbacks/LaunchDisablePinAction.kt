/*
 * No-argument callback that asks the settings fragment to open the PIN screen in disable mode.
 */
package app.callbacks

import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.auth.PinFragment

class LaunchDisablePinAction(
    val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() = fragment.launchPin(PinFragment.PinType.DISABLE)
}
