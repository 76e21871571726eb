/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose decoder needs
 * Play services' native code, which can't run here (see BarcodeScanning). Only the members the app
 * calls exist.
 */
package com.google.mlkit.vision.barcode;

/** Which barcode formats a scanner looks for (Barcode.FORMAT_* flags; none set: every format). */
public class BarcodeScannerOptions {
    final int formats;

    BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int more : moreFormats) {
                formats |= more;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
