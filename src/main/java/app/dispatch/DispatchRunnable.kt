package app.dispatch

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import app.fendemex.scanning.BarcodeAnalyzer
import com.welrovel.android.seldenex.scan.BarcodeScanActivity
import java.util.concurrent.Future

/**
 * Listener of a camera provider future: once [future] holds the ProcessCameraProvider, [kind]
 * picks the screen whose camera is bound.
 *
 * - 17: the card scan screen ([BarcodeScanActivity], [target]): the preview is shown in its
 *   PreviewView and every frame goes to a [BarcodeAnalyzer] on the activity's executor, whose
 *   first read barcode is returned by [BarcodeScanActivity.ScanResultHandler]. No format list is
 *   given, so the scanner reads all formats.
 */
class DispatchRunnable(val kind: Int, val future: Future<*>, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            17 -> {
                val activity = target as BarcodeScanActivity
                // get() returns at once: the future is complete when its listener runs.
                val cameraProvider = future.get() as ProcessCameraProvider
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
                }
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                imageAnalysis.setAnalyzer(
                    activity.executor,
                    BarcodeAnalyzer(emptyList(), BarcodeScanActivity.ScanResultHandler(activity)),
                )
                // Anything bound before is released, so only this screen's use cases run.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
            }
        }
    }
}
