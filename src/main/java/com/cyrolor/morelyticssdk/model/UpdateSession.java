package com.cyrolor.morelyticssdk.model;

/**
 * Body of /session/update/{id}: fresh start data for the running session.
 */
public class UpdateSession extends MLPost {

    private String sessionId;

    private SessionStart session;

    public UpdateSession(final Session session, final SessionStart sessionStart) {
        this.sessionId = session.getSessionId();
        this.session = sessionStart;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionStart getSession() {
        return session;
    }
}
