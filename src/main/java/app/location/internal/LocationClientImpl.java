/*
 * Bridges incoming location events to a ListenerHolder. Each result or availability update is
 * wrapped in its notifier and handed to the holder, which calls the registered listener.
 * clearListeners is synchronized, but the two notify methods are not.
 */
package app.location.internal;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import apiclient.ListenerHolder;
import location.LocationClientBase;

public final class LocationClientImpl extends LocationClientBase {
    public final ListenerHolder listenerHolder;

    public LocationClientImpl(ListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    public final synchronized void clearListeners() {
        listenerHolder.clear();
    }

    public void notifyLocationAvailability(LocationAvailability availability) {
        listenerHolder.notifyListener(new LocationAvailabilityNotifier(availability));
    }

    public void notifyLocationResult(LocationResult result) {
        listenerHolder.notifyListener(new LocationResultNotifier(result));
    }

}
