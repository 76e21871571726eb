/*
 * Binder interface for the location service: last-location and current-location queries, update
 * requests with status or settings callbacks, mock mode, fused-location requests and update
 * removal. Every method may throw RemoteException because calls can cross process boundaries.
 */
package app.location.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import apiclient.ResultCallback;
import common.CancelToken;
import location.ClassData;
import location.CurrentLocationRequest;
import location.LocationRequest;

public interface LocationService extends IInterface {

    @Deprecated
    Location getLastLocation() throws RemoteException;

    /**
     * The returned CancelToken can cancel the pending request, for example through CancelDelegate.
     */
    CancelToken requestCurrentLocation(CurrentLocationRequest currentLocationRequest, LocationStatusCallback locationStatusCallback) throws RemoteException;

    void requestLocationUpdates(ClassData request, SettingsCallbacks callbacks, String str) throws RemoteException;

    void requestLocationUpdates(LocationRequest request, LocationStatusCallback callback) throws RemoteException;

    @Deprecated
    void setMockModeLegacy(boolean enabled) throws RemoteException;

    void setMockMode(boolean enabled, ResultCallback callback) throws RemoteException;

    void requestFusedLocation(FusedLocationRequest folRequest) throws RemoteException;

    void removeLocationUpdates(RemoveRequest request) throws RemoteException;

}
