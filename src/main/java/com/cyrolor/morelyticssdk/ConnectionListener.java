package com.cyrolor.morelyticssdk;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import app.settings.MultiCallback;

/**
 * Starts the session once the location client has connected, so the session start can carry the
 * last known location.
 */
public final class ConnectionListener implements GoogleApiClient.ConnectionCallbacks {

    public final SessionManager.SessionListener callback;

    public ConnectionListener(MultiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        SessionManager.resumeOrStartSession();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
