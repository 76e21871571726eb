/*
 * Acts on a click according to the action code: 0 cuts a centered square from the preview, stores
 * it with AvatarStorage and pops the back stack, 1 only pops, and any other value turns the
 * preview 90 degrees.
 */
package avatar

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap
import androidx.navigation.fragment.findNavController
import app.settings.SettingsManager
import com.welrovel.android.account.avatar.AvatarFragment
import app.ui.ToastUtils

class AvatarClickListener(private val fragment: AvatarFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                fragment.binding?.previewImage?.let {
                    val ogImageData = it.drawToBitmap()
                    // The half side is half the screen width minus 40dp. A 1080 px screen with
                    // 40dp at 120 px gives 420, so a 1080x1600 preview is cut from (120, 380) as
                    // an 840 px square.
                    val posAndDim = (SettingsManager.instance.getScreenWidth() / 2) - ToastUtils.dpToPx(40)
                    val startX = (ogImageData.width / 2) - posAndDim
                    val startY = (ogImageData.height / 2) - posAndDim
                    val sizeAdjusted = posAndDim * 2
                    val adjustedImage =
                        Bitmap.createBitmap(ogImageData, startX, startY, sizeAdjusted, sizeAdjusted)

                    AvatarStorage.setAvatar(adjustedImage)
                }
                fragment.findNavController().popBackStack()
            }
            1 -> {
                fragment.findNavController().popBackStack()
            }
            else -> { // rotate by 90 degrees, wrapping back to 0
                fragment.binding?.previewImage?.let {
                    val orient: Int = it.orientation
                    val orientTo = if (orient + 90 < 360) orient + 90 else 0
                    it.orientation = orientTo
                }
            }
        }
    }
}
