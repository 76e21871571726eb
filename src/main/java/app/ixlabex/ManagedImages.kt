/*
 * Shows a settings-configured image in an ImageView and prefers a copy stored under managed_images
 * in the app's files directory. When DiskCache.ageCheck accepts that copy for the configured date,
 * the copy is shown from disk. Otherwise, if a URL is set, Picasso downloads into a
 * DiskCacheTarget, which shows the bitmap, saves it for later calls and falls back to the stored
 * file on failure.
 */
package app.ixlabex

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.core.BaseApplication
import network.DiskCache
import app.settings.SettingsValues
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.util.concurrent.TimeUnit

class ManagedImages
{
    companion object
    {
        // A missing file reports false without touching the view; otherwise Picasso's success or
        // error decides the callback value.
        private fun loadImageFromDisk(imageView: ImageView, file: File, noPlaceholder: Boolean, callback: ((Boolean) -> Unit)?)
        {
            if (file.exists())
            {
                Picasso.with(imageView.context).load(file).apply { if (noPlaceholder) noPlaceholder() }.into(imageView, object : Callback
                {
                    override fun onError()
                    {
                        callback?.invoke(false)
                    }

                    override fun onSuccess()
                    {
                        callback?.invoke(true)
                    }
                })
            }
            else
            {
                callback?.invoke(false)
            }
        }

        // The date is in seconds and the file time in milliseconds, so a date of 1700 becomes
        // 1700000; mkdirs also creates any folders named in localPath.
        private fun saveToInternal(file: File, date: Long, bitmap: Bitmap)
        {
            file.parentFile?.mkdirs()

            // Quality comes from the IxlaBexCompressValue setting, with 100 passed as the
            // fallback.
            file.outputStream().use { output -> bitmap.compress(Bitmap.CompressFormat.WEBP, SettingsValues.integer("IxlaBexCompressValue", 100), output) }
            file.setLastModified(TimeUnit.SECONDS.toMillis(date))
        }

        fun loadIxlaBex(imageView: ImageView, imageKey: String, noPlaceholder: Boolean = false, callback: ((Boolean) -> Unit)? = null): Target?
        {
            // Load values from constants
            val URL = SettingsValues.url("UpdatableImageRemoteURL$imageKey")
            val localPath = SettingsValues.string("UpdatableImageLocalPath$imageKey")
            val date = SettingsValues.integer("UpdatableImageDate$imageKey").toLong()

            // Internal storage check
            val saveLocation = File(BaseApplication.context.filesDir, "managed_images/$localPath")
            // A stored copy that passes ageCheck is shown with no network request, and null is
            // returned.
            if (saveLocation.exists() && DiskCache.ageCheck(saveLocation.absolutePath, date))
            {
                loadImageFromDisk(imageView, saveLocation, noPlaceholder, callback)
                return null
            }
            else if (URL.isNotEmpty())
            {
                // The tag keeps the target referenced while Picasso, which holds targets weakly,
                // loads the image. It is set before into(), so a result delivered during into()
                // clears the tag and is not overwritten by the assignment.
                return DiskCacheTarget(imageView, saveLocation, noPlaceholder, callback, date).also { imageView.tag = it }
                    .also { Picasso.with(imageView.context).load(URL).noFade().apply { if (noPlaceholder) noPlaceholder() }.into(it) }
            }
            else
            {
                // With no usable copy and no URL, the view is cleared and failure is reported.
                imageView.setImageResource(0)

                callback?.invoke(false)
                return null
            }
        }

        class DiskCacheTarget(private val imageView: ImageView, private val file: File, private val noPlaceholder: Boolean, private val callback: ((Boolean) -> Unit)?, private val date: Long) : Target
        {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?)
            {

            }

            // Falls back to the stored file, even one that failed ageCheck.
            override fun onBitmapFailed(errorDrawable: Drawable?)
            {
                imageView.tag = null

                loadImageFromDisk(imageView, file, noPlaceholder, callback)
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?)
            {
                imageView.tag = null

                // Falls back to the stored file unless a callback was notified
                bitmap?.let {
                    imageView.setImageBitmap(it)
                    saveToInternal(file, date, it)
                    callback?.invoke(true)
                } ?: loadImageFromDisk(imageView, file, noPlaceholder, callback)
            }
        }
    }
}
