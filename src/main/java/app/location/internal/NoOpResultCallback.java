/*
 * ResultCallback that discards every Status it is given.
 */
package app.location.internal;

import com.google.android.gms.common.api.Status;

import apiclient.ResultCallback;

public final class NoOpResultCallback extends ResultCallback.SimpleResultCallback {

    @Override
    public final void onResult(Status status) {}

}
