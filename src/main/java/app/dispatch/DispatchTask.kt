package app.dispatch

import android.hardware.camera2.CameraCaptureSession
import android.util.Size
import android.view.Surface

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.emoji2.text.EmojiCompatInitializer

import app.capture.CameraCallbacks
import app.capture.SessionCallbacks
import app.core.Listener
import app.core.LiveDataHolder
import app.ui.binding.CheckInBinding
import app.ui.binding.FendeMexBinding
import app.net.JsonUtils
import app.fendemex.scanning.BarcodeAnalyzer
import bundling.NNSettingsString

import com.fasterxml.jackson.databind.type.CollectionType
import com.welrovel.android.fendemex.checkin.CheckInScanFragment
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment

import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor

import wk.d_2
import wk.t_2

/**
 * Runnable that carries three captured values and runs the task selected by [mode] on them.
 */
class DispatchTask(val first: Any?, val second: Any?, val third: Any?, val mode: Int) : Runnable {
    /**
     * Each mode expects specific runtime types in first, second and third, so a mismatched value
     * throws ClassCastException. Any mode outside 0 to 6 is handled as failure delivery.
     */
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (mode) {
            0 -> {
                val registry = first as CallbackRegistry
                val executor = second as Executor
                val callback = third as Listener
                val store: CallbackRegistry.EventStore = registry.store
                // The callback is added to the list and its executor is recorded under the same
                // callback key, keeping the two collections in step.
                store.mCallbacks.add(callback)
                store.mExecutors.put(callback, executor)
            }
            1 -> {
                val session = first as CameraCallbacks.Session
                val captureSession = second as CameraCaptureSession
                val surface = third as Surface
                SessionCallbacks.onSurfacePrepared(session.callback, captureSession, surface)
            }
            2 -> {
                val holder = first as LiveDataHolder
                val previous = second as LiveDataHolder.ObserverWrapper?
                val observer = third as LiveDataHolder.ObserverWrapper
                // The earlier wrapper is removed before the new one is registered, so only one
                // stays attached. Null means nothing was registered yet.
                if (previous != null) {
                    holder.liveData.removeObserver(previous)
                }
                holder.liveData.observeForever(observer)
            }
            3 -> {
                val loader = first as EmojiCompatInitializer.b_2
                val loaderCallback = second as androidx.emoji2.text.f_2.h_2
                val executor = third as ThreadPoolExecutor
                // Every failure, including a missing font provider, goes to loaderCallback, and
                // the executor is shut down so its threads do not linger.
                try {
                    val config = androidx.emoji2.text.c.create(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    config.setLoadingExecutor(executor)
                    config.metadataRepoLoader.load(androidx.emoji2.text.g_2(loaderCallback, executor))
                } catch (throwable: Throwable) {
                    loaderCallback.onFailed(throwable)
                    executor.shutdown()
                }
            }
            4 -> {
                val cameraProviderFuture = first as Future<*>
                val fragment = second as CheckInScanFragment
                val binding = third as CheckInBinding
                // get() blocks the current thread until the provider future completes.
                val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.previewView.surfaceProvider)
                }
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                // runCatching discards any unbind or bind failure, which leaves the camera unbound
                // with nothing reported.
                runCatching {
                    // Use cases already bound to this provider are released first, so only the new
                    // preview and analysis are active.
                    cameraProvider.unbindAll()
                    val imageAnalysis = ImageAnalysis.Builder()
                        .setTargetResolution(Size(1280, 720))
                        .setBackpressureStrategy(0)
                        .build()
                    imageAnalysis.setAnalyzer(
                        fragment.cameraExecutor,
                        BarcodeAnalyzer(listOf(256), CheckInScanFragment.BarcodeListener(fragment))
                    )
                    // Binding is tied to the fragment's view lifecycle, so the camera stops when
                    // that view is destroyed.
                    cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, imageAnalysis, preview)
                }
            }
            5 -> {
                val cameraProviderFuture = first as Future<*>
                val fragment = second as FendeMexScanningFragment
                val binding = third as FendeMexBinding
                val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.previewView.surfaceProvider)
                }
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                runCatching {
                    cameraProvider.unbindAll()
                    val imageAnalysis = ImageAnalysis.Builder()
                        .setTargetResolution(Size(1280, 720))
                        .setBackpressureStrategy(0)
                        .build()
                    val cameraExecutor = fragment.cameraExecutor
                    // This empty list is what reaches BarcodeAnalyzer when the setting cannot be
                    // read.
                    var formats: List<Int> = emptyList()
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
                    val listener = FendeMexScanningFragment.BarcodeListener(fragment)
                    imageAnalysis.setAnalyzer(cameraExecutor, BarcodeAnalyzer(formats, listener))
                    cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, imageAnalysis, preview)
                }
            }
            6 -> {
                val wrapper = first as wk.g_2.b_2<Any?>.a
                val callback = second as d_2<Any?>
                val response = third as t_2<Any?>
                // Cancellation is checked when the result is delivered. A response that arrives
                // after cancel goes to onFailure with IOException("Canceled").
                if (wrapper.`this$0`.h.isCanceled()) {
                    callback.onFailure(wrapper.`this$0`, IOException("Canceled"))
                } else {
                    callback.onResponse(wrapper.`this$0`, response)
                }
            }
            else -> {
                // Any other mode treats third as the failure to report.
                val wrapper = first as wk.g_2.b_2<Any?>.a
                val callback = second as d_2<Any?>
                val throwable = third as Throwable
                callback.onFailure(wrapper.`this$0`, throwable)
            }
        }
    }
}
