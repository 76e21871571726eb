/*
 * Turns the first location result into a single status callback. It forwards the result's last
 * location with Status.l to the LocationStatusCallback, then runs the ListenerCancelCallback to
 * remove the listener. Availability changes are ignored.
 */
package app.location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import location.AddressView;
import tasks.CancelListener;

public final class LocationCallbackWrapper extends AddressView {
    public final CancelListener cancelCallback;
    public final LocationStatusCallback listener;

    public void onLocationResult(LocationResult result) {
        try {
            listener.onLocationChanged(Status.l, result.getLastLocation());
        } catch (RemoteException e) {
            // The RemoteException is rethrown unchecked because this override cannot declare it.
            // The cancel callback is then not reached.
            throw new RuntimeException(e);
        }
        cancelCallback.onCanceled();
    }

    public void onLocationAvailability(LocationAvailability availability) {}

    public LocationCallbackWrapper(LocationStatusCallback listener, ListenerCancelCallback cancelCallback) {
        this.listener = listener;
        this.cancelCallback = cancelCallback;
    }
}
