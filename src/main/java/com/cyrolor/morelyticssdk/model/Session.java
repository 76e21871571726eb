package com.cyrolor.morelyticssdk.model;

import java.io.Serializable;

/**
 * The one current analytics session. It is Java-serialised to filesDir/session, so changing the
 * fields breaks files written earlier. The session-length tick runs on the SDK executor while
 * posts read the counters from other threads, so the counters are synchronized.
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Empty until the server assigns one; an empty id makes the next launch start a new session.
     */
    private String sessionId = "";

    /**
     * Seconds the session has run.
     */
    private long sessionLength;

    /**
     * Seconds between heartbeats as last set by the server; 0 means no heartbeat.
     */
    private long heartbeatTime;

    /**
     * The session this one replaced, reported once with the next session start.
     */
    private String relatedSessionId = "";

    private int sequenceNumber;

    public Session() {
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized long getSessionLength() {
        return sessionLength;
    }

    public synchronized void setSessionLength(final long sessionLength) {
        this.sessionLength = sessionLength;
    }

    public synchronized long getHeartbeatTime() {
        return heartbeatTime;
    }

    public synchronized void setHeartbeatTime(final long heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public synchronized String getRelatedSessionId() {
        return relatedSessionId;
    }

    public synchronized void setRelatedSessionId(final String relatedSessionId) {
        this.relatedSessionId = relatedSessionId;
    }

    /**
     * @return the number for the next post; the counter then moves on by one
     */
    public synchronized int getAndIncrementSequenceNumber() {
        return sequenceNumber++;
    }

    /**
     * One tick of the session-length timer, which runs once a second.
     */
    public synchronized void incrementSessionLength() {
        sessionLength++;
    }

    /**
     * Drops the server session so the next launch starts a new one, with length and sequence
     * back at 0.
     *
     * @param related true to report the ended session as the new one's related session
     */
    public synchronized void startNewSession(final boolean related) {
        relatedSessionId = related ? sessionId : "";
        sessionId = "";
        sessionLength = 0;
        sequenceNumber = 0;
    }
}
