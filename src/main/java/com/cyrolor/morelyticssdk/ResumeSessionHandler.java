/*
 * On success it applies the server reply, marks the session active, restarts the timers and then
 * flushes queued data. That order matters because flushPendingData sends only while the session is
 * active. A failure marks the session inactive.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

/**
 * Handles the response to a session resume request
 *
 */

public final class ResumeSessionHandler implements ResponseCallback<SessionResponse> {

	@Override
	public void onResponse(retrofit2.Response call, SessionResponse response) {
		SessionManager.handleSessionResponse(response);
		SessionManager.setSessionActive(true);
		SessionManager.startSessionTimers();
		SessionManager.flushPendingData();
	}
	
	@Override
	public void onFailure(retrofit2.Response call) {
		SessionManager.setSessionActive(false);
	}
}
