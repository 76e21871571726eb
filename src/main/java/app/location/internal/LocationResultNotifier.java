/*
 * Delivers one LocationResult to a ListenerHolder listener by casting it to AddressView and
 * calling onLocationResult. Failed notifications are ignored, the same as in
 * LocationAvailabilityNotifier.
 */
package app.location.internal;

import com.google.android.gms.location.LocationResult;

import apiclient.ListenerHolder;
import location.AddressView;

public final class LocationResultNotifier implements ListenerHolder.Notifier {
    public final LocationResult result;

    public LocationResultNotifier(LocationResult result) {
        this.result = result;
    }

    public void onNotifyListenerFailed() {}

    @Override
    public void notifyListener(Object listener) {
        AddressView locationCallback = (AddressView) listener;
        locationCallback.onLocationResult(result);
    }

}
