/*
 * Moves the onboarding fragment to its next page whether location permission is denied or granted,
 * and starts location tracking only after a grant.
 */
package onboarding

import android.annotation.SuppressLint
import app.tracking.TrackingManager
import com.welrovel.android.onboarding.OnboardingFragment
import permissions.PermissionCallback

class LocationPermissionCallback(private val fragment: OnboardingFragment) : PermissionCallback {

    override fun onPermissionsDenied() {
        fragment.goToNextPage()
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionsGranted() {
        fragment.goToNextPage()
        TrackingManager.trackLocation()
    }
}
