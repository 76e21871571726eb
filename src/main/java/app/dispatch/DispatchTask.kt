/*
 * Binds the back camera for barcode scanning from a Runnable, so the work can be handed to an
 * executor with its inputs captured up front. Both camera modes wait for the camera provider,
 * attach a preview to the binding's scanner view and attach an image analyzer on the fragment's
 * executor. They then bind both use cases to the fragment's view lifecycle. The modes differ only
 * in the fragment type, the result listener and where the accepted barcode formats come from.
 */
package app.dispatch

import android.util.Log
import android.util.Size

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

import app.ui.binding.CheckInBinding
import app.ui.binding.FendeMexBinding
import app.net.JsonUtils
import app.fendemex.scanning.BarcodeAnalyzer
import bundling.SettingsStrings.NNSettingsString

import com.fasterxml.jackson.databind.type.CollectionType
import com.welrovel.android.fendemex.checkin.CheckInScanFragment
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment

import java.util.concurrent.Future

/**
 * Runnable that carries three captured values and runs the task selected by [mode] on them.
 */
class DispatchTask(val first: Any?, val second: Any?, val third: Any?, val mode: Int) : Runnable {
    /**
     * Each mode expects specific runtime types in first, second and third, so a mismatched value
     * throws ClassCastException: 4 binds the check-in camera, 5 the scan-and-go camera. Any other
     * mode does nothing.
     */
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (mode) {
            4 -> {
                val cameraProviderFuture = first as Future<*>
                val fragment = second as CheckInScanFragment
                val binding = third as CheckInBinding
                // Future.get() blocks the running thread until the provider is ready. This call
                // and the casts above sit outside runCatching, so their exceptions leave run()
                // uncaught.
                val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.scanner.surfaceProvider)
                }
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                // runCatching keeps any unbind or bind failure from escaping; the failure is logged
                // and the camera stays unbound.
                runCatching {
                    // Unbinding everything first means each run starts with no use cases bound
                    // before the new pair is added.
                    cameraProvider.unbindAll()
                    // Frames are requested at 1280 by 720. KEEP_ONLY_LATEST drops frames that
                    // arrive while the analyzer is still busy.
                    val imageAnalysis = ImageAnalysis.Builder()
                        .setTargetResolution(Size(1280, 720))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    // The analyzer gets a fixed one-element format list and reports results
                    // through the fragment's BarcodeListener.
                    imageAnalysis.setAnalyzer(
                        fragment.cameraExecutor,
                        BarcodeAnalyzer(listOf(256), CheckInScanFragment.BarcodeListener(fragment))
                    )
                    // Preview and analysis stay bound only while the fragment's view lifecycle
                    // allows.
                    cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, imageAnalysis, preview)
                }.onFailure { Log.e("DispatchTask", "Check-in camera binding failed", it) }
            }
            // Same steps as mode 4, except that the accepted formats are read from a setting.
            5 -> {
                val cameraProviderFuture = first as Future<*>
                val fragment = second as FendeMexScanningFragment
                val binding = third as FendeMexBinding
                val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.scanner.surfaceProvider)
                }
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                runCatching {
                    cameraProvider.unbindAll()
                    val imageAnalysis = ImageAnalysis.Builder()
                        .setTargetResolution(Size(1280, 720))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    val cameraExecutor = fragment.cameraExecutor
                    // Starts empty, and only a successful parse replaces it.
                    var formats: List<Int> = emptyList()
                    // This type makes Jackson build a List of boxed Integers; a setting of "[1,
                    // 2]" yields the list 1, 2.
                    val type: CollectionType = JsonUtils.jackson.typeFactory
                        .constructCollectionType(List::class.java, Int::class.javaObjectType)
                    try {
                        formats = JsonUtils.jackson.readValue(
                            NNSettingsString("FendeMexProductScannerAllowedBarcodeFormats"),
                            type
                        )
                    } catch (e: Exception) {
                        // Keep the empty list when the setting is missing or cannot be parsed.
                    }
                    val listener = FendeMexScanningFragment.BarcodeScanHandler(fragment)
                    // BarcodeScanHandler wraps the fragment and receives the analyzer's results.
                    imageAnalysis.setAnalyzer(cameraExecutor, BarcodeAnalyzer(formats, listener))
                    cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, imageAnalysis, preview)
                }.onFailure { Log.e("DispatchTask", "Scanning camera binding failed", it) }
            }
        }
    }
}
