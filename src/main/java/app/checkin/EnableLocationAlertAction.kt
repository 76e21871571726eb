package app.checkin

import app.ui.openSettingsPage
import bundling.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.fendemex.checkin.CheckInScanFragment
import extensions.drawable

class EnableLocationAlertAction(private val fragment: CheckInScanFragment) : () -> Unit {
    override operator fun invoke() {
        // The alert isn't cancelable, so it closes only through the settings button or the
        // negative button.
        fragment.activityInterface?.showAlert(
            NNSettingsString("EnableLocationMessage"),
            buttonLabel = NNSettingsString("EnableLocationButtonTitle"),
            buttonPositive = { fragment.activity?.openSettingsPage(3487) },
            drawable = fragment.context?.drawable(R.drawable.icn_stores_location),
            buttonNegative = NNSettingsString("EnableLocationSecondaryButtonTitle"),
            cancelable = false
        )
    }
}
