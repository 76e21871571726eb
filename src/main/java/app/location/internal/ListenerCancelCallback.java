/*
 * On task cancellation, looks up the listener key held in the shared AtomicReference and asks the
 * LocationClient to remove that listener. A RemoteException is swallowed.
 */
package app.location.internal;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

import apiclient.ListenerHolder;
import common.Preconditions;
import tasks.CancelListener;

public final class ListenerCancelCallback implements CancelListener {
    public final AtomicReference<ListenerHolder> listenerRef;
    public final LocationClient client;

    public ListenerCancelCallback(LocationClient locationClient, AtomicReference<ListenerHolder> listenerRef) {
        this.client = locationClient;
        this.listenerRef = listenerRef;
    }

    @Override
    public void onCanceled() {
        LocationClient client = this.client;
        // The holder is read at cancel time, so it may be stored into the reference after this
        // callback is created.
        ListenerHolder holder = this.listenerRef.get();
        // The reference must hold a ListenerHolder by the time cancellation fires. A null key
        // means there is nothing to remove.
        ListenerHolder.ListenerKey key = Preconditions.checkNotNull(holder).getListenerKey();
        if (key != null) {
            try {
                client.removeListener(key, null);
            } catch (RemoteException e) {
            }
        }
    }

}
