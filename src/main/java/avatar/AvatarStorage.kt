/*
 * Keeps one avatar JPEG at a fixed path under the app's files directory, and the getter returns
 * null when that file is missing.
 */
package avatar

import android.graphics.Bitmap
import app.core.BaseApplication
import java.io.File

object AvatarStorage {
    val avatar: File?
        get() {
            val file = File(BaseApplication.context.filesDir, "/saved_images/avatar.jpg")
            return if(!file.exists()) null else file
        }

    fun removeAvatar() {
        val file = File(BaseApplication.context.filesDir, "/saved_images/avatar.jpg")
        if(file.exists()) file.delete()
    }

    fun setAvatar(avatar: Bitmap) {
        val file = File(BaseApplication.context.filesDir, "/saved_images/avatar.jpg")
        // mkdirs also creates avatar.jpg itself as a folder, which the delete below removes,
        // leaving its parent in place for the stream.
        file.mkdirs()

        if(file.exists()) file.delete()

        file.outputStream().use {
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, it)
            it.flush()
        }
    }
}
