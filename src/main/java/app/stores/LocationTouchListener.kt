/*
 * Intercepts touches on a stores view while location can't be used: a press shows an alert whose
 * button runs LocationSettingsAction, which opens the settings page or asks the system to turn
 * location on.
 */
package app.stores

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.ui.openSettingsPage
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.stores.StoresFragment
import app.ui.ContextDrawableHelper.drawable

class LocationTouchListener(
        private val fragment: StoresFragment,
        private val activity: BaseActivity
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // With location usable, returning false lets the view handle the touch normally.
        if (StoresManager.shouldUseLocation())
            return false
        if (motionEvent?.action == MotionEvent.ACTION_DOWN
                && (!StoresManager.isLocationEnabled() || !StoresManager.isLocationPermitted())) {
            val locationMethod = LocationSettingsAction(fragment, activity)
            fragment.baseActivity?.showAlert(
                    NNSettingsString("EnableLocationMessage"),
                    null,
                    null,
                    null,
                    fragment.context?.drawable(R.drawable.icn_stores_location),
                    NNSettingsString("EnableLocationButtonTitle"),
                    locationMethod)
        }
        // Every touch is consumed while location is unusable, including moves and ups that show no
        // alert.
        return true
    }

    class LocationSettingsAction(
            private val fragment: StoresFragment,
            private val activity: BaseActivity
    ) : () -> Unit {
        override fun invoke() {
            // A missing permission sends the user to the settings page; otherwise only the device
            // location setting needs turning on.
            if (!StoresManager.isLocationPermitted())
                fragment.activity?.openSettingsPage(1000)
            else {
                StoresManager.locationEnableRequest(activity)
            }
        }
    }
}
