package com.cyrolor.morelyticssdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wrapping entity for managing journey data entry tracking
 */
public class Entries {

    /**
     * Each single call on the list is locked. Iterating still needs a synchronized block on the
     * list.
     */
    @SerializedName("events")
    private List<Entry> journeyTrackingEntries =
            Collections.synchronizedList(new ArrayList<Entry>());


    /**
     * Entries Constructor
     */
    public Entries() {

    }

    /**
     * Copy Constructor
     */
    public Entries(final Entries journeyEntries) {
        // Each entry is copied, but every copy shares its data map with the source entry.
        List<Entry> list = new ArrayList<Entry>();
        final List<Entry> source = journeyEntries.journeyTrackingEntries;
        synchronized (source) {
            for (Entry entry : source) {
                list.add(new Entry(entry));
            }
        }
        journeyTrackingEntries =
                Collections.synchronizedList(list);
    }


    /**
     * Get List of all previously tracked journey data entries
     *
     * @return list
     */
    public List<Entry> getJourneyTrackingEntries() {
        return journeyTrackingEntries;
    }

    /**
     * Set a list of journey tracking entries
     *
     * @param entries List of journey entries
     */
    public void setJourneyTrackingEntries(final List<Entry>
                                                  entries) {
        // The list is stored as given and not wrapped, so a plain list loses the per-call locking.
        this.journeyTrackingEntries = entries;
    }
}
