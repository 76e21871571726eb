package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.RegisterResponse;

import retrofit2.Response;

/**
 * Starts the launch thread once the register API returns a response body.
 */
public final class RegisterCallback implements ResponseCallback<RegisterResponse> {

    public RegisterCallback() {
    }

    @Override
    public void onResponse(Response response, RegisterResponse registerResponse) {
        // A null body leaves the launch thread unstarted, and failures are ignored completely.
        if (registerResponse != null) {
            SessionManager.startLaunchThread();
        }
    }

    @Override
    public void onFailure(Response response) {
    }
}
