/*
 * Third copy of the session routing, taking a TransactionCallback: error statuses and successful
 * bodies pass through MorelyticsApiClient first, and only what it does not handle is forwarded.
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
public final class ValidatedSessionCallbackC implements Callback<SessionResponse> {
    public final ResponseCallback delegate;

    public ValidatedSessionCallbackC(TransactionCallback handler) {
        delegate = handler;
    }

    @Override
    public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
        if (!response.isSuccessful()) {
            if (!MorelyticsApiClient.isSessionActionError(response)) {
                // If isSessionActionError returns true, this request ends without any delegate
                // call; otherwise the delegate's onFailure receives the error response.
                delegate.onFailure(response);
            }
            return;
        }
        SessionResponse sessionResponse = response.body();
        // When handleSessionResponse returns true the body counts as handled and onResponse is not
        // called.
        if (!MorelyticsApiClient.handleSessionResponse(sessionResponse)) {
            delegate.onResponse(response, sessionResponse);
        }
    }

    @Override
    public void onFailure(Call<SessionResponse> call, Throwable t) {
        // Network failures bypass MorelyticsApiClient and reach the delegate with a null response.
        delegate.onFailure(null);
    }
}
