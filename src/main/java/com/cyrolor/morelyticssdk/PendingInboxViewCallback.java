package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.InboxView;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Response;

/**
 * Puts the inbox view back on the pending queue when sending it fails.
 */
public final class PendingInboxViewCallback implements ResponseCallback<SessionResponse> {

    public final InboxView view;

    public PendingInboxViewCallback(InboxView view) {
        this.view = view;
    }

    @Override
    public void onResponse(Response response, SessionResponse sessionResponse) {
    }

    @Override
    public void onFailure(Response response) {
        // The view is requeued only when sending fails. On success the view is simply dropped, and
        // the response is ignored and may be null.
        PendingViewQueue.pendingViews.add(view);
    }
}
