/*
 * Binder callback interface that receives a Status together with a Location, which callers here
 * may pass as null.
 */
package app.location.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface LocationStatusCallback extends IInterface {
    void onLocationChanged(Status status, Location location) throws RemoteException;
}
