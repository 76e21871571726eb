package com.cyrolor.morelyticssdk.model;

/**
 * Base body of every session-scoped post. MorelyticsApiClient.populatePostMetadata stamps each
 * post with the session's next sequence number and its current length before it is sent.
 */
public class MLPost {

    private int sequenceNumber;

    private long sessionLength;

    public MLPost() {
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(final int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public long getSessionLength() {
        return sessionLength;
    }

    /**
     * @param sessionLength seconds the session has run so far
     */
    public void setSessionLength(final long sessionLength) {
        this.sessionLength = sessionLength;
    }
}
