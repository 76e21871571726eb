/*
 * Responds to a failed Google API client connection by resuming the existing session or starting a
 * new one through SessionManager; the failure result itself is not inspected.
 */
package com.cyrolor.morelyticssdk;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.settings.MultiCallback;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    public final SessionManager.SessionListener callback;

    public ConnectionFailedListener( MultiCallback callback ) {
        this.callback = callback;
    }

    @Override
    public final void onConnectionFailed( ConnectionResult result ) {
        SessionManager.resumeOrStartSession();
    }
}
