/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose decoder needs
 * Play services' native code, which can't run here (see BarcodeScanning). Only the members the app
 * calls exist.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/** Finds the barcodes in an image. */
public interface BarcodeScanner {
    /** The barcodes found in the image (an empty list when there is none); listeners run on the main thread. */
    Task<List<Barcode>> process(InputImage image);
}
