package com.cyrolor.morelyticssdk;

import android.text.TextUtils;

import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Response;

/**
 * Marks the session as active and starts its timers when the session start response carries a session id,
 * otherwise marks the session as inactive.
 */
public final class SessionStartCallback implements ResponseCallback<SessionResponse> {

    public SessionStartCallback() {
    }

    @Override
    public void onResponse(Response response, SessionResponse sessionResponse) {
        // A null or empty session id is treated as a failed start.
        if (TextUtils.isEmpty(sessionResponse.getSessionId())) {
            onFailure(response);
            return;
        }

        // The session is marked active before flushPendingData, so the flush runs with the session
        // already marked active.
        SessionManager.handleSessionResponse(sessionResponse);
        SessionManager.startSessionTimers();
        SessionManager.sessionActive = true;
        SessionManager.flushPendingData();
    }

    @Override
    public void onFailure(Response response) {
        // Any failure, including a missing session id, leaves the session inactive.
        SessionManager.sessionActive = false;
    }
}
