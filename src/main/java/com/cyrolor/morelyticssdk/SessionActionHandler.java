package com.cyrolor.morelyticssdk;

import app.settings.MultiCallback;

/**
 * Carries out a session action the server sends with a session response or error.
 */
public final class SessionActionHandler {

    /**
     * The server ended the session: queued interactions are sent, then a new session is started
     * with the old one as its related session (MultiCallback kinds 18 and 19).
     */
    public static final String NEW_SESSION = "NEW_SESSION";

    private SessionActionHandler() {
    }

    /**
     * @return true when the action was known and carried out; the caller then skips its own
     * handling of the response
     */
    public static boolean processAction(final String action) {
        if (NEW_SESSION.equalsIgnoreCase(action)) {
            new MultiCallback(18).onFinished();
            return true;
        }
        return false;
    }
}
