/*
 * Retrofit callback for calls that return a SessionResponse. It passes each onResponse and
 * onFailure straight to the wrapped callback with the same call, response or throwable, and adds
 * no handling of its own.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands every result of an interactions call on to the given callback unchanged.
 */
public final class ForwardingCallback implements Callback<SessionResponse> {

    /**
     * Must not be null, since both methods call it without a check.
     */
    public final Callback<SessionResponse> callback;

    public ForwardingCallback(final Callback<SessionResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(final Call<SessionResponse> call, final Response<SessionResponse> response) {
        callback.onResponse(call, response);
    }

    @Override
    public void onFailure(final Call<SessionResponse> call, final Throwable t) {
        callback.onFailure(call, t);
    }
}
