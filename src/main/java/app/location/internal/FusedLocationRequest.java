/*
 * Parcelable bundle of a revision number, a DeviceOrientationRequest and two binder-backed
 * interfaces: a location provider and a FusedLocationCallback. The constructor turns raw IBinders
 * into interfaces, and writeToParcel turns them back into binders, so the object crosses processes
 * as fields 1 to 4. A null binder stays a null interface in both directions.
 */
package app.location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import location.LocationServiceProxy;
import location.LocationServiceStub;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class FusedLocationRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FusedLocationRequest> CREATOR = new FusedLocationRequestCreator();
    public final FusedLocationCallback callback;
    public final DeviceOrientationRequest request;
    public final int revision;
    public final LocationServiceProxy locationProvider;

    public FusedLocationRequest(int revision, DeviceOrientationRequest request, IBinder locationProviderBinder, IBinder callbackBinder) {
        FusedLocationCallback fusedLocationCallback;
        this.revision = revision;
        this.request = request;
        LocationServiceProxy locationProviderClient;
        // A null provider binder leaves locationProvider null, and writeToParcel then writes a
        // null binder for field 3.
        if (locationProviderBinder == null) {
            locationProviderClient = null;
        } else {
            locationProviderClient = LocationServiceStub.asInterface(locationProviderBinder);
        }
        this.locationProvider = locationProviderClient;
        if (callbackBinder == null) {
            fusedLocationCallback = null;
        } else {
            // When the binder is a local object registered under this descriptor, the local
            // FusedLocationCallback is used directly. Otherwise the binder is wrapped in
            // FusedLocationCallbackProxy so calls go through transactions.
            IInterface queryLocalInterface = callbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if (queryLocalInterface instanceof FusedLocationCallback) {
                fusedLocationCallback = (FusedLocationCallback) queryLocalInterface;
            } else {
                fusedLocationCallback = new FusedLocationCallbackProxy(callbackBinder);
            }
        }
        this.callback = fusedLocationCallback;
    }

    public final void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
        // The field ids define the wire layout. The constructor's argument order (revision,
        // request, provider binder, callback binder) mirrors ids 1 to 4.
        SafeParcelWriter.writeInt(out, 1, this.revision);
        SafeParcelWriter.writeParcelable(out, 2, this.request, flags, false);
        IInterface providerInterface = this.locationProvider;
        IBinder providerBinder = providerInterface == null ? null : providerInterface.asBinder();
        SafeParcelWriter.writeIBinder(out, 3, providerBinder, false);
        IInterface callbackInterface = this.callback;
        IBinder callbackBinder = callbackInterface != null ? callbackInterface.asBinder() : null;
        SafeParcelWriter.writeIBinder(out, 4, callbackBinder, false);
        SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
