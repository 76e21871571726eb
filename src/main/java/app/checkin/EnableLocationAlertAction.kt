/*
 * Shows a location-enable alert that is set as not cancelable. It carries a location icon, a
 * primary button that opens a settings page through the activity, and a secondary button.
 */
package app.checkin

import app.ui.openSettingsPage
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.fendemex.checkin.CheckInScanFragment
import app.ui.ContextDrawableHelper.drawable

class EnableLocationAlertAction(private val fragment: CheckInScanFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.activityInterface?.showAlert(
            NNSettingsString("EnableLocationMessage"),
            buttonText = NNSettingsString("EnableLocationButtonTitle"),
            buttonAction = { fragment.activity?.openSettingsPage(3487) },
            image = fragment.context?.drawable(R.drawable.icn_stores_location),
            secondaryButtonText = NNSettingsString("EnableLocationSecondaryButtonTitle"),
            cancelable = false
        )
    }
}
