/*
 * Turns push on or off to match the user's permission answer, then advances the onboarding
 * fragment to its next page in both cases.
 */
package onboarding

import com.welrovel.android.onboarding.OnboardingFragment
import permissions.PermissionCallback
import push.PermissionRequest

class PushPermissionCallback(private val fragment: OnboardingFragment) : PermissionCallback {

    override fun onPermissionsDenied() {
        PermissionRequest.disablePush()
        fragment.goToNextPage()
    }

    override fun onPermissionsGranted() {
        PermissionRequest.enablePush()
        fragment.goToNextPage()
    }
}
