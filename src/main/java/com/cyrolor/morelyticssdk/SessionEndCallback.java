/*
 * Relays a session-end call's result to a ResponseCallback, with session actions in the reply
 * taking priority over the caller.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback invoked when a session end call for the Morelytics is fired.
 */
public final class SessionEndCallback implements Callback<SessionResponse> {
    public final ResponseCallback callback;

    public SessionEndCallback(final ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call<SessionResponse> call, final Throwable t) {
        // Network failure or unreadable reply arrives as onFailure(null).
        callback.onFailure(null);
    }

    @Override
    public void onResponse(final Call<SessionResponse> call, final Response<SessionResponse> response) {
        if (!response.isSuccessful()) {
            // Error replies carrying an accepted session action end silently here.
            if (!MorelyticsApiClient.isSessionActionError(response)) {
                callback.onFailure(response);
            }
            return;
        }
        SessionResponse res = response.body();
        // Saves returned ids; the caller sees the body only when no session action was processed.
        if (!MorelyticsApiClient.handleSessionResponse(res)) {
            callback.onResponse(response, res);
        }
    }


}
