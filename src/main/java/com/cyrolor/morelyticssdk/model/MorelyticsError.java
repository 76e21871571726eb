package com.cyrolor.morelyticssdk.model;

/**
 * Error body of the analytics endpoints. It may carry a session action for SessionActionHandler.
 */
public class MorelyticsError {

    private String sessionAction;

    public MorelyticsError() {
    }

    public String getSessionAction() {
        return sessionAction;
    }
}
