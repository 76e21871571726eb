package onboarding

import android.Manifest
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.onboarding.OnboardingPagerAdapter
import app.ui.isAction
import app.ui.requiresRuntimePermission
import com.welrovel.android.R
import com.welrovel.android.onboarding.OnboardingFragment
import permissions.PermissionChecker
import push.PermissionRequest

/**
 * The onboarding buttons. [button] says which one was pressed: 0 skip, 1 primary, 2 secondary.
 *
 * - Skip leaves the current screen for the next one (the last screen completes the tutorial).
 * - Primary turns to the next page of the current screen; on its last page it leaves the screen.
 *   A screen named "location" or "push" first asks for that permission, and its callback
 *   ([LocationPermissionCallback], [PushPermissionCallback]) moves on whatever the answer.
 * - Secondary runs the current page's secondaryButtonAction when that is an action.
 */
class ButtonClickListener(
    private val fragment: OnboardingFragment,
    private val button: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (button) {
            0 -> fragment.goToNextPage()
            1 -> {
                val pager = fragment.view?.findViewById<ViewPager>(R.id.onboarding_pager) ?: return
                val adapter = pager.adapter as? OnboardingPagerAdapter ?: return
                if (pager.currentItem < adapter.count - 1) {
                    pager.currentItem = pager.currentItem + 1
                } else {
                    finishScreen(adapter.screen.name)
                }
            }
            2 -> {
                val pager = fragment.view?.findViewById<ViewPager>(R.id.onboarding_pager) ?: return
                val adapter = pager.adapter as? OnboardingPagerAdapter ?: return
                val action = adapter.screen.pages.getOrNull(pager.currentItem)?.secondaryButtonAction
                if (isAction(action)) {
                    fragment.performAction(action!!)
                }
            }
        }
    }

    private fun finishScreen(screenName: String) {
        when (screenName) {
            "location" -> PermissionChecker.requestPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                LocationPermissionCallback(fragment),
            )
            "push" -> if (PermissionRequest.requiresRuntimePermission) {
                PermissionChecker.requestPermission(
                    Manifest.permission.POST_NOTIFICATIONS,
                    PushPermissionCallback(fragment),
                )
            } else {
                PushPermissionCallback(fragment).onPermissionsGranted()
            }
            else -> fragment.goToNextPage()
        }
    }
}
