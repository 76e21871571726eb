package com.cyrolor.morelyticssdk.model;

/**
 * A view of the push inbox, queued in PendingViewQueue until a session can send it to
 * /push/inbox/{id}.
 */
public class InboxView extends MLPost {

    public InboxView() {
    }
}
