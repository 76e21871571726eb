/*
 * Forwards API outcomes to a LocationStatusCallback, always with a null location. handleResult
 * reports only non-successful statuses, and reportSuccess reports the fixed Status.l value.
 */
package app.location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ApiResultHandler extends ResultHandlerBase {
    public final LocationStatusCallback callback;

    public ApiResultHandler(LocationStatusCallback callback) {
        this.callback = callback;
    }

    public final void handleResult(ApiResult response) throws RemoteException {
        // A successful response produces no callback here, so success must be reported through
        // reportSuccess.
        if (!response.getStatus().isSuccess()) {
            callback.onLocationChanged(response.getStatus(), null);
        }
    }

    public final void reportSuccess() throws RemoteException {
        callback.onLocationChanged(Status.l, null);
    }

}
