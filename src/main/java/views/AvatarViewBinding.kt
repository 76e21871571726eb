/*
 * Inflates the avatar layout into the given view, attaching it right away, and returns the
 * binding.
 */
package views

import app.ui.binding.AvatarBinding
import com.welrovel.android.views.AvatarView
import app.ui.layoutInflater

class AvatarViewBinding(
    private val view: AvatarView
) : () -> AvatarBinding {
    override fun invoke(): AvatarBinding = AvatarBinding.inflate(view.layoutInflater(), view, true)
}
