/*
 * Feeds CameraX analysis frames to an ML Kit barcode scanner built once in init for the given
 * formats, and passes a raw value to onBarcodeScan only when two successive detections read the
 * same value. analyze runs once per frame and hands the frame to the asynchronous scanner. The
 * success and failure listeners close the ImageProxy when they finish, so the frame stays open
 * while detection runs. lastScannedBarcode is the only state kept from frame to frame. Frames with
 * no barcode leave it untouched.
 */
package app.fendemex.scanning

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import logging.AppLogger

class BarcodeAnalyzer(
    private val formats: List<Int>,
    private val onBarcodeScan: (String) -> Unit
) : ImageAnalysis.Analyzer {
    private val scanner: BarcodeScanner

    /**
     * Holds the value from the previous detection, or null right after a match is reported.
     * Example: reads A, A, A report A once, after the second read; the third read stores A again
     * and starts a new pair.
     */
    var lastScannedBarcode: String? = null

    init {
        // With an empty formats list neither branch runs, and the builder keeps its default
        // options.
        val options = BarcodeScannerOptions.Builder()
            .also { builder ->
                if (formats.size == 1) {
                    builder.setBarcodeFormats(formats.first())
                } else if (formats.size > 1) {
                    // setBarcodeFormats takes a first format plus varargs, so the list is split:
                    // [A, B, C] becomes A followed by the spread array [B, C].
                    builder.setBarcodeFormats(formats.first(), *formats.drop(1).toIntArray())
                }
            }
            .build()
        scanner = BarcodeScanning.getClient(options)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        // The frame may carry no media image; then it is closed at once by the elvis branch.
        image.image?.let { img ->
            InputImage
                .fromMediaImage(
                    img,
                    image.imageInfo.rotationDegrees
                )
                .also {
                    // img is backed by the ImageProxy, so the proxy must stay open until one of
                    // these listeners closes it.
                    scanner.process(it)
                        .addOnSuccessListener { list ->
                            if (list.isEmpty()) {
                                image.close()
                                return@addOnSuccessListener
                            }
                            // Produces a debug string such as [{"barcode":"X","type": "N"} , ...],
                            // with entries joined by ", ".
                            val msg = list.joinToString(prefix = "[", postfix = "]", transform = BarcodeListFormatter)
                            AppLogger.d(
                                tag = null,
                                message = msg
                            )
                            // A barcode is only reported once it has been read twice in a row.
                            list.firstOrNull()?.rawValue.let barcode@{ barcode ->
                                if (barcode == null) {
                                    // Only the first detected barcode is compared. If its raw
                                    // value is null, the frame is dropped and lastScannedBarcode
                                    // keeps its earlier value.
                                    image.close()
                                    return@barcode
                                }
                                // If the stored value was A and A is read again, the state is
                                // reset and A is reported. If B is read instead, B is stored and
                                // waits for its own repeat.
                                if (lastScannedBarcode == barcode) {
                                    lastScannedBarcode = null
                                    onBarcodeScan(barcode)
                                } else {
                                    lastScannedBarcode = barcode
                                }
                                image.close()
                            }
                        }
                        .addOnFailureListener { image.close() }
                }
        } ?: image.close()
    }

    /**
     * Formats one barcode as a JSON-like fragment holding its raw value and its numeric format
     * code, with a trailing space. Only the debug log uses it.
     */
    object BarcodeListFormatter : (Barcode) -> CharSequence {
        override fun invoke(barcode: Barcode) =
            "{\"barcode\":\"${barcode.rawValue}\",\"type\": \"${barcode.format}\"} "
    }

}
