/*
 * Delivers one LocationAvailability value to a ListenerHolder listener by calling its
 * onLocationAvailability. A failed notification is ignored.
 */
package app.location.internal;

import com.google.android.gms.location.LocationAvailability;

import apiclient.ListenerHolder;
import location.AddressView;

public final class LocationAvailabilityNotifier implements ListenerHolder.Notifier {
    public final LocationAvailability availability;

    public LocationAvailabilityNotifier(LocationAvailability availability) {
        this.availability = availability;
    }

    public void onNotifyListenerFailed() {}

    @Override
    public void notifyListener(Object listener) {
        // The cast throws ClassCastException if the holder's listener is not an AddressView.
        AddressView locationCallback = (AddressView) listener;
        locationCallback.onLocationAvailability(availability);
    }

}
