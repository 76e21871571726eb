package com.cyrolor.morelyticssdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Body of /interactions: the batch of queued interactions.
 */
public class InteractionEntries {

    /**
     * Each single call on the list is locked, as in Entries.
     */
    private List<Interaction> interactions =
            Collections.synchronizedList(new ArrayList<Interaction>());

    public InteractionEntries() {
    }

    public List<Interaction> getInteractions() {
        return interactions;
    }

    public void setInteractions(final List<Interaction> interactions) {
        this.interactions = interactions;
    }
}
