/*
 * Lets the user pick a new avatar image, either from a gallery chooser or from a camera capture
 * after a permission request, and previews it in a zoomable SubsamplingScaleImageView.
 * onViewCreated shows the loader and starts one of the two sources. onActivityResult then loads
 * the returned image, and either it or onReady hides the loader. Camera results are read from
 * rawFile and rotated by their EXIF orientation first. A failed result or load shows the
 * AvatarErrorMessage toast and pops the back stack, while save, cancel and rotate go to
 * AvatarClickListener instances that receive this fragment.
 */
package com.welrovel.android.account.avatar

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.exifinterface.media.ExifInterface
import androidx.navigation.fragment.findNavController
import avatar.AvatarClickListener
import avatar.AvatarPermissionCallback
import bundling.SettingsStrings.NNSettingsString
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import app.ui.binding.AvatarBinding
import app.ui.ToastUtils.toast
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import app.navigation2.ActionRegistry
import permissions.PermissionChecker
import app.ui.FragmentArgumentDefinedDelegate
import java.io.File

class AvatarFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>(), OnImageEventListener {

    companion object {
        /**
         * Builds an intent that opens BaseActivity with the GOTO_AVATAR action. The
         * IS_CAMERA_INTENT extra uses the same key that the isCameraIntent delegate reads.
         */
        fun createIntent(context: Context, isCameraIntent: Boolean): Intent {
            val intent = Intent(context, BaseActivity::class.java)
            intent.putExtra("ACTION", ActionRegistry.buildAction("GOTO_AVATAR"))
            intent.putExtra("IS_CAMERA_INTENT", isCameraIntent)
            return intent
        }
    }

    /**
     * Created on first access and then reused for this fragment's life. The directory is made if
     * absent, and createTempFile adds a unique part to the name, e.g. img_raw123.jpg; the file is
     * marked for deletion when the VM exits.
     */
    val rawFile: File by lazy {
        val tempDirectory = File(activity?.filesDir, "profile_images")
        tempDirectory.mkdirs()
        val tmp = File.createTempFile("img_raw", ".jpg", tempDirectory)
        tmp.deleteOnExit()
        tmp
    }

    private val isCameraIntent: Boolean by FragmentArgumentDefinedDelegate("IS_CAMERA_INTENT")
    var binding: AvatarBinding? = null

    /**
     * Shared failure path: shows the error toast and leaves the screen by popping the navigation
     * back stack.
     */
    fun errorRetrievingImage() {
        toast(NNSettingsString("AvatarErrorMessage"))
        findNavController().popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AvatarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also hides the loader shown in onViewCreated, in case no image ever became ready.
        hideLoader()
        this.binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, including a user cancel, is treated as a failure and closes the
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 2001 is the request code of the gallery chooser launched in onViewCreated. The
                // content URI goes straight to the preview, which loads it itself and reports back
                // through onReady or onImageLoadError.
                2001 -> {
                    data?.data?.let { uri -> binding?.previewImage?.setImage(ImageSource.uri(uri)) }
                }
                // 2000 reads the captured image from rawFile, turning the file into a URI and
                // taking its encoded path.
                2000 -> {
                    rawFile.let(Uri::fromFile).encodedPath?.let { filePath ->
                        binding?.previewImage?.apply {
                            // If the file can't be decoded, the failure path runs and return@apply
                            // skips the rest of this block, but hideLoader below still runs.
                            var srcBmp = BitmapFactory.decodeFile(filePath) ?: run {
                                errorRetrievingImage()
                                return@apply
                            }
                            val srcWidth = srcBmp.width
                            val srcHeight = srcBmp.height
                            val matrix = Matrix()
                            val orientation =
                                ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            val rotationAngle =
                                when (orientation) {
                                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                                        90f
                                    }
                                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                                        180f
                                    }
                                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                                        270f
                                    }
                                    ExifInterface.ORIENTATION_NORMAL -> 0f
                                    else -> 0f
                                }
                            matrix.preRotate(rotationAngle)
                            // Applying the matrix in createBitmap yields a rotated copy, so a
                            // 4000x3000 bitmap tagged ROTATE_90 becomes 3000x4000.
                            srcBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcWidth, srcHeight, matrix, false)
                            setImage(ImageSource.bitmap(srcBmp))
                        }
                    }
                }
            }
        } else {
            toast(NNSettingsString("AvatarErrorMessage"))
            findNavController().popBackStack()
        }
        // Runs after every branch, including failures, so the loader is hidden once any result
        // arrives.
        hideLoader()
    }

    /**
     * A failure to load the full image takes the same exit as a failed result.
     */
    override fun onImageLoadError(e: Exception?) {
        toast(NNSettingsString("AvatarErrorMessage"))
        findNavController().popBackStack()
    }

    /**
     * Called once the view can display the image; ends the loader shown in onViewCreated.
     */
    override fun onReady() {
        hideLoader()
    }

    /**
     * The remaining OnImageEventListener callbacks are required by the interface and do nothing
     * here.
     */
    override fun onImageLoaded() {
    }

    override fun onPreviewLoadError(e: Exception?) {
    }

    override fun onTileLoadError(e: Exception?) {
    }

    override fun onPreviewReleased() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbar = false
        // The loader stays up until onReady, onActivityResult or onDestroyView hides it.
        showLoader(true, true)

        binding?.previewImage?.apply {
            // CENTER_CROP as the minimum scale keeps the image covering the whole view, so it
            // can't be zoomed out past filling it.
            setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
            setOnImageEventListener(this@AvatarFragment)
        }

        binding?.saveButton?.apply {
            text = NNSettingsString("EditProfilePhotoSaveText")
            // The three AvatarClickListener instances are told apart only by index 0, 1 and 2.
            setOnClickListener(AvatarClickListener(this@AvatarFragment, 0))
        }

        binding?.cancelButton?.apply {
            text = NNSettingsString("EditProfilePhotoCancelText")
            setOnClickListener(AvatarClickListener(this@AvatarFragment, 1))
        }

        binding?.rotateImage?.setOnClickListener(AvatarClickListener(this, 2))

        // The camera path first asks for the CAMERA permission and hands the outcome to
        // AvatarPermissionCallback. The gallery path opens a chooser for any image type and
        // expects its result under 2001.
        if (isCameraIntent) PermissionChecker.requestPermission(permission.CAMERA, AvatarPermissionCallback(this))
        else activity?.startActivityForResult(
            Intent.createChooser(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                NNSettingsString("AvatarGalleryTitle")
            ),
            2001
        )
    }

}
