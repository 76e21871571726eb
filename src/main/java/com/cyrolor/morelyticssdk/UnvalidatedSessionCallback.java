/*
 * Retrofit callback for session requests that reports each outcome to the delegate exactly once,
 * as either onResponse or onFailure.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards session API responses to a {@link ResponseCallback} without any further checks.
 */
public final class UnvalidatedSessionCallback implements Callback<SessionResponse> {
    public final ResponseCallback delegate;

    public UnvalidatedSessionCallback(TransactionCallback handler) {
        delegate = handler;
    }

    @Override
    public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
        // Any status outside 2xx counts as failure, and the error response is passed on so the
        // delegate can inspect it.
        if (!response.isSuccessful()) {
            delegate.onFailure(response);
            return;
        }
        SessionResponse sessionResponse = response.body();
        // A successful response can still carry a null body, for example a 204, which the delegate
        // receives as is.
        delegate.onResponse(response, sessionResponse);
    }

    @Override
    public void onFailure(Call<SessionResponse> call, Throwable t) {
        // Network or conversion errors have no Response, so the delegate gets null.
        delegate.onFailure(null);
    }
}
