/*
 * Pairs one message interaction with its send result: nothing happens on success, while any
 * failure, even with a null response, appends the interaction to PendingViewQueue.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.MessageInteraction;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Response;

/**
 * Puts the message interaction back on the pending queue when sending it fails.
 */
public final class PendingInteractionCallback implements ResponseCallback<SessionResponse> {

    public final MessageInteraction interaction;

    public PendingInteractionCallback(MessageInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onResponse(Response response, SessionResponse sessionResponse) {
    }

    @Override
    public void onFailure(Response response) {
        // The same raw list also receives inbox views, so it holds items of more than one type.
        PendingViewQueue.pendingViews.add(interaction);
    }
}
