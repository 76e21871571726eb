/*
 * Adapts a CancelToken to CancelListener so that a task cancellation cancels the token. A
 * RemoteException thrown by the token is swallowed.
 */
package app.location.internal;

import android.os.RemoteException;

import common.CancelToken;
import tasks.CancelListener;

public final class CancelDelegate implements CancelListener {
    public final CancelToken cancelable;

    public CancelDelegate(CancelToken cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onCanceled() {
        try {
            cancelable.cancel();
        } catch (RemoteException e) {
        }
    }

}
