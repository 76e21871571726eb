/*
 * Client-side Binder proxy for INativeBarcodeDetector that sends each call as a numbered
 * transaction. release uses code 3 with no arguments. detectBarcodes and detectBarcodesAlt write
 * the same a5.b_2 interface and RunStats under codes 1 and 2, and both read back a BarcodeParcel
 * array.
 */
package app.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeBarcodeDetectorProxy extends BaseBinderProxy {
    public NativeBarcodeDetectorProxy(IBinder b) {
        super(b, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
    }
    public final void release() throws RemoteException {
        transactVoid(3, obtainData());
    }
    public final BarcodeParcel[] detectBarcodes(a5.b_2 bmp, RunStats stats) throws RemoteException {
        Parcel p = obtainData();
        ParcelHelper.writeStrongInterface(p, bmp);
        ParcelHelper.writeParcelable(p, stats);
        p = transactWithReply(1, p);
        // createTypedArray returns null when the reply holds a negative length, so callers may
        // receive null here.
        BarcodeParcel[] detectedBarcodes = p.createTypedArray(BarcodeParcel.CREATOR);
        // The array is fully built before recycling, so the returned result does not depend on the
        // parcel.
        p.recycle();
        return detectedBarcodes;
    }
    public final BarcodeParcel[] detectBarcodesAlt(a5.b_2 bmp, RunStats stats) throws RemoteException {
        Parcel p = obtainData();
        ParcelHelper.writeStrongInterface(p, bmp);
        ParcelHelper.writeParcelable(p, stats);
        p = transactWithReply(2, p);
        BarcodeParcel[] detectedBarcodes = p.createTypedArray(BarcodeParcel.CREATOR);
        p.recycle();
        return detectedBarcodes;
    }
}
