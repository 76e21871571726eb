package com.cyrolor.morelyticssdk;

import java.util.ArrayList;

/**
 * Holds tracking items whose sending failed.
 */
public final class PendingViewQueue {
    /**
     * This is a raw list that holds items of several model types, and it is shared process-wide.
     */
    public static ArrayList pendingViews = new ArrayList();
}
