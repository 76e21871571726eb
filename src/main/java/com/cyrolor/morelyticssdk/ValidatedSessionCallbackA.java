/*
 * Retrofit callback for session requests that first lets MorelyticsApiClient intercept the result
 * and forwards to the delegate only what it leaves unhandled; JourneyTracker uses it for journey
 * posts.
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
public final class ValidatedSessionCallbackA implements Callback<SessionResponse> {
    public final ResponseCallback delegate;

    public ValidatedSessionCallbackA(ResponseCallback handler) {
        delegate = handler;
    }

    @Override
    public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
        if (!response.isSuccessful()) {
            // When isSessionActionError returns true, the delegate gets neither callback for this
            // request; otherwise it gets onFailure with the error response.
            if (!MorelyticsApiClient.isSessionActionError(response)) {
                delegate.onFailure(response);
            }
            return;
        }
        SessionResponse sessionResponse = response.body();
        // A true result from handleSessionResponse means MorelyticsApiClient dealt with the body,
        // so onResponse is skipped.
        if (!MorelyticsApiClient.handleSessionResponse(sessionResponse)) {
            delegate.onResponse(response, sessionResponse);
        }
    }

    @Override
    public void onFailure(Call<SessionResponse> call, Throwable t) {
        // Transport errors skip both checks and always reach the delegate, with a null response.
        delegate.onFailure(null);
    }
}
