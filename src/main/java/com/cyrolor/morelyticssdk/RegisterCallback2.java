/*
 * Adapts a Retrofit register call to a ResponseCallback, reporting results only when no session
 * action was handled.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.RegisterResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback invoked when a register call for the Morelytics is fired.
 */
public final class RegisterCallback2 implements Callback<RegisterResponse> {
    public final ResponseCallback callback;

    public RegisterCallback2(final RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call<RegisterResponse> call, final Throwable t) {
        // Transport or conversion failures reach the caller with a null response.
        callback.onFailure(null);
    }

    @Override
    public void onResponse(final Call<RegisterResponse> call, final Response<RegisterResponse> response) {
        if (!response.isSuccessful()) {
            // An error whose session action SessionActionHandler accepted is consumed here, so the
            // caller gets no callback at all.
            if (!MorelyticsApiClient.isSessionActionError(response)) {
                callback.onFailure(response);
            }
            return;
        }
        RegisterResponse res = response.body();
        // RegisterResponse goes through the session handling, so its ids are saved; a null body
        // still reaches the caller.
        if (!MorelyticsApiClient.handleSessionResponse(res)) {
            callback.onResponse(response, res);
        }
    }

}
