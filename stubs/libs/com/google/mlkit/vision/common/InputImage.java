/*
 * Stand-in for ML Kit's input image (com.google.mlkit:vision-common): ML Kit's own one reports each
 * image to ML Kit's runtime, which Play services start on a phone and which can't run here (see
 * com.google.mlkit.vision.barcode.BarcodeScanning). Only the members the app and that scanner call exist.
 */
package com.google.mlkit.vision.common;

import android.media.Image;

/** A camera frame handed to a detector, with the rotation that makes it upright. */
public class InputImage {
    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
