package com.cyrolor.morelyticssdk.model;

/**
 * What the session endpoints answer. Zero lengths mean "unchanged"; a non-empty session action
 * is handed to SessionActionHandler.
 */
public class SessionResponse {

    private String sessionId;

    private long sessionLength;

    /**
     * Seconds between heartbeats.
     */
    private long heartbeatTime;

    private String deviceId;

    private String sessionAction;

    public SessionResponse() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getSessionLength() {
        return sessionLength;
    }

    public long getHeartbeatTime() {
        return heartbeatTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionAction() {
        return sessionAction;
    }
}
