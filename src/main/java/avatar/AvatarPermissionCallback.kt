/*
 * Reacts to the camera permission result. A denial reports an image error on the fragment. A grant
 * launches an image-capture intent that writes the photo to the fragment's rawFile through a
 * FileProvider URI.
 */
package avatar

import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.welrovel.android.account.avatar.AvatarFragment
import permissions.PermissionCallback

class AvatarPermissionCallback(private val fragment: AvatarFragment) : PermissionCallback {
    override fun onPermissionsDenied() {
        fragment.errorRetrievingImage()
    }

    override fun onPermissionsGranted() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        fragment.context?.let {
            // If no camera app resolves the intent, nothing is launched or reported.
            if(intent.resolveActivity(it.packageManager) != null) {
                fragment.activity?.startActivityForResult(intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(it,
                                "com.welrovel.android",
                                fragment.rawFile)), 2000)
            }
        }
    }
}
