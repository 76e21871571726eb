/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning): its decoder needs Play
 * services' native code, which can't run here, so the scanner hands the decoding on to ZXing
 * (com.google.zxing:core, served). It reads the luminance plane of a media image (what the camera
 * delivers), on a background thread as ML Kit does. Only the members the app calls exist.
 */
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BarcodeScanning {
    /** ML Kit's format flags, in bit order (1, 2, 4, ...), as ZXing names them. */
    private static final BarcodeFormat[] FORMATS = {
        BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
        BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC,
    };
    private static final Executor DECODER = Executors.newSingleThreadExecutor();

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int bit = 0; bit < FORMATS.length; bit++) {
            if (options.formats == Barcode.FORMAT_ALL_FORMATS || (options.formats & (1 << bit)) != 0) {
                wanted.add(FORMATS[bit]);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return image -> Tasks.call(DECODER, () -> decode(image, hints));
    }

    private static List<Barcode> decode(InputImage input, Map<DecodeHintType, Object> hints) {
        Image image = input.getMediaImage();
        Image.Plane luminance = image.getPlanes()[0];
        ByteBuffer buffer = luminance.getBuffer().duplicate();
        byte[] pixels = new byte[buffer.remaining()];
        buffer.get(pixels);
        int rowStride = luminance.getRowStride();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
            pixels, rowStride, pixels.length / rowStride, 0, 0, image.getWidth(), image.getHeight(), false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            int format = 1 << java.util.Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat());
            return Collections.singletonList(new Barcode(result.getText(), format));
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
    }
}
