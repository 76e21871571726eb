/*
 * Same routing as ValidatedSessionCallbackA, built around a HeartbeatCallback: MorelyticsApiClient
 * may claim an error status or a successful body, and only unclaimed outcomes reach the delegate.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards session API responses to a {@link ResponseCallback}, unless {@link MorelyticsApiClient} handles the
 * error or the response itself.
 */
public final class ValidatedSessionCallbackB implements Callback<SessionResponse> {
    public final ResponseCallback delegate;

    public ValidatedSessionCallbackB(HeartbeatCallback handler) {
        delegate = handler;
    }

    @Override
    public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
        if (!response.isSuccessful()) {
            if (!MorelyticsApiClient.isSessionActionError(response)) {
                // An error that isSessionActionError claims produces no delegate call at all; any
                // other error status becomes onFailure with the response.
                delegate.onFailure(response);
            }
            return;
        }
        SessionResponse sessionResponse = response.body();
        // The delegate sees the body only when handleSessionResponse returns false.
        if (!MorelyticsApiClient.handleSessionResponse(sessionResponse)) {
            delegate.onResponse(response, sessionResponse);
        }
    }

    @Override
    public void onFailure(Call<SessionResponse> call, Throwable t) {
        // Without a Response to check, a transport error always goes to onFailure with null.
        delegate.onFailure(null);
    }
}
