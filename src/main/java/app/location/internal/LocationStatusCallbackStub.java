/*
 * Receiving side of LocationStatusCallback, registered under the callback's interface descriptor.
 * It unpacks transaction code 1 into a Status and a Location and calls onLocationChanged, which
 * subclasses implement.
 */
package app.location.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends StubBase implements LocationStatusCallback {

    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel source, Parcel dest, int flags) throws RemoteException {
        if (code == 1) {
            Status status = (Status) ParcelHelper.readParcelable(source, Status.CREATOR);
            // The read order must match the sender's write order: the status first, then the
            // location.
            Location location = (Location) ParcelHelper.readParcelable(source, Location.CREATOR);
            onLocationChanged(status, location);
            return true;
        } else {
            // Any code other than 1 is reported as unhandled.
            return false;
        }
    }

}
