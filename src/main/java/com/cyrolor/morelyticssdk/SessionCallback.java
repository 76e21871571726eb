/*
 * Relays a session call's outcome to a ResponseCallback unless a server-sent session action
 * handles it first.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback invoked when a session call for the Morelytics is fired.
 */
public final class SessionCallback implements Callback<SessionResponse> {
    public final ResponseCallback callback;

    public SessionCallback(final ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call<SessionResponse> call, final Throwable t) {
        // A null response tells the caller no HTTP reply arrived.
        callback.onFailure(null);
    }

    @Override
    public void onResponse(final Call<SessionResponse> call, final Response<SessionResponse> response) {
        if (!response.isSuccessful()) {
            // When the error's session action is processed, the caller is never notified.
            if (!MorelyticsApiClient.isSessionActionError(response)) {
                callback.onFailure(response);
            }
            return;
        }
        SessionResponse res = response.body();
        // Ids are stored first; onResponse follows only if no session action was processed, and
        // may receive a null body.
        if (!MorelyticsApiClient.handleSessionResponse(res)) {
            callback.onResponse(response, res);
        }
    }

}
