/*
 * Starts the store lookup when location is already enabled. Otherwise it asks StoresManager to
 * request enabling it, which is skipped when the fragment has no activity.
 */
package app.checkin

import app.stores.StoresManager
import com.welrovel.android.fendemex.checkin.CheckInScanFragment

class RequestLocationAction(private val fragment: CheckInScanFragment) : () -> Unit {
    override operator fun invoke() {
        if (StoresManager.isLocationEnabled()) {
            fragment.presenter.useLocation()
        } else {
            fragment.activity?.let {
                StoresManager.locationEnableRequest(it)
            }
        }
    }
}
