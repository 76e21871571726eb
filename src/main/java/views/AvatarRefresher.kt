/*
 * Callback that makes the avatar header view refresh its avatar.
 */
package views

import com.welrovel.android.views.AvatarHeaderView

class AvatarRefresher(private val view: AvatarHeaderView) : () -> Unit {

    override fun invoke() {
        view.refreshAvatar()
    }
}
