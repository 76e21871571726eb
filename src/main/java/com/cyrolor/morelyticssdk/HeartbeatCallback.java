/*
 * Applies a successful heartbeat reply through SessionManager.handleSessionResponse, which may
 * change the session ID or heartbeat interval; failures are ignored.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;

/**
 * Handles the response to a session heartbeat
 *
 */

public final class HeartbeatCallback implements ResponseCallback<SessionResponse> {

	public HeartbeatCallback() {}

	@Override
	public void onResponse(retrofit2.Response call, SessionResponse response) {
		SessionManager.handleSessionResponse(response);
	}

	@Override
	public void onFailure(retrofit2.Response call) {
	}
}
