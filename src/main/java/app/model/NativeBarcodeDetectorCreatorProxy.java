/*
 * Client-side Binder proxy for INativeBarcodeDetectorCreator. createDetector writes an a5.b_2
 * interface and an options parcelable, runs transaction 1, and turns the binder in the reply into
 * a NativeBarcodeDetectorProxy.
 */
package app.model;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeBarcodeDetectorCreatorProxy extends BaseBinderProxy implements NativeBarcodeDetectorCreator {
    public NativeBarcodeDetectorCreatorProxy(IBinder b) {
        super(b, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator");
    }
    @Override
    public final NativeBarcodeDetectorProxy createDetector(a5.b_2 bmp, AddressView opt) throws RemoteException {
        Parcel p = obtainData();
        ParcelHelper.writeStrongInterface(p, bmp);
        ParcelHelper.writeParcelable(p, opt);
        // From here on, p refers to the reply parcel, and that is the parcel recycled below.
        p = transactWithReply(1, p);
        IBinder binder = p.readStrongBinder();
        NativeBarcodeDetectorProxy det = null;
        // A null binder gives a null result. A binder in the same process may already hold a
        // NativeBarcodeDetectorProxy, which is reused, and otherwise the raw binder is wrapped.
        if(binder != null) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            det = (localInterface instanceof NativeBarcodeDetectorProxy
                   ) ? (NativeBarcodeDetectorProxy) localInterface
                   : new NativeBarcodeDetectorProxy(binder);
        }
        p.recycle();
        return det;
    }
}
