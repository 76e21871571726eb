package com.cyrolor.morelyticssdk.model;

import android.app.Activity;
import android.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Journey Entry object that acts as a single entry in the journey being tracked
 */
public class Entry implements Serializable {

    /**
     * Changing this makes entries serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 13234658931L;

    private long timestamp;
    private String view;
    private String type;
    private String event;
    private Map<String, String> data;

    /**
     * Empty constructor
     */
    public Entry() {
    }

    /**
     * Copy Constructor
     */
    public Entry(final Entry entry) {
        timestamp = entry.timestamp;
        view = entry.view;
        type = entry.type;
        event = entry.event;
        // The map is shared, not copied, so addData on either entry shows in both.
        data = entry.data;
    }


    /**
     * Constructor with Journey tracker bucket builder
     *
     * @param builder Builder Object
     */
    public Entry(final EntryBuilder builder) {
        // Whole seconds since the epoch, truncated. For example, 12345 ms gives 12.
        this.setTimestamp(TimeUnit.MILLISECONDS.toSeconds(java.lang.System.currentTimeMillis()));
        // A null builder gives an entry with only the timestamp set.
        if (builder != null) {
            this.setView(builder.view);
            // The builder's map is stored as is, so data added to the builder after build also
            // appears in this entry.
            this.setData(builder.data);
            this.setType(builder.type);
            this.setEvent(builder.event);
        }
    }

    /**
     * Fragment constructor
     *
     * @param fragment Fragment object that represents the new fragment viewed
     */
    public Entry(final androidx.fragment.app.Fragment fragment) {
        this.setTimestamp(TimeUnit.MILLISECONDS.toSeconds(java.lang.System.currentTimeMillis()));
        // An anonymous class has an empty simple name, so the view is then "".
        this.setView(fragment.getClass().getSimpleName());
        this.setType(Event.TYPE_VIEW);
    }

    /**
     * View Constructor
     *
     * @param activity Activity object that represents the new view viewed
     */
    public Entry(final Activity activity) {
        this.setTimestamp(TimeUnit.MILLISECONDS.toSeconds(java.lang.System.currentTimeMillis()));
        this.setView(activity.getClass().getSimpleName());
        this.setType(Event.TYPE_VIEW);
    }

    /**
     * Host Fragment constructor
     *
     * @param fragment Fragment object that represents the new fragment viewed
     */
    public Entry(final Fragment fragment) {
        this.setTimestamp(TimeUnit.MILLISECONDS.toSeconds(java.lang.System.currentTimeMillis()));
        this.setView(fragment.getClass().getSimpleName());
        this.setType(Event.TYPE_VIEW);
    }


    /**
     * Add a simple piece of data to the object
     *
     * @param mapKey   Identifier key
     * @param mapValue Identifier Value
     */
    public void addData(final String mapKey, final String mapValue) {
        this.getData().put(mapKey, mapValue);
    }

    /**
     * Get Data collection
     *
     * @return data collection
     */
    public Map<String, String> getData() {
        // Created on demand so addData works on entries whose data was never set or was set to
        // null.
        if (data == null) {
            data = new HashMap<String, String>();
        }
        return data;
    }

    /**
     * Get the event of the Journey Entry object
     *
     * @return event string
     */
    public String getEvent() {
        return event;
    }

    /**
     * Get the time stamp in which the event was fired
     *
     * @return long containing system time stamp for when the journey entry was fired
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Get the type of the Journey Entry object(View, Event, Data)
     *
     * @return Constant event string
     */
    public String getType() {
        return type;
    }

    /**
     * Get Name of view where journey entry was fired
     *
     * @return String object
     */
    public String getView() {
        return view;
    }

    /**
     * Set map of all data related to the event
     *
     * @param data Map of key value pairs containing relevant event data
     */
    public void setData(final Map<String, String> data) {
        this.data = data;
    }

    /**
     * Set event
     *
     * @param event value describing the event this object is representing
     */
    public void setEvent(final String event) {
        this.event = event;
    }

    /**
     * Set Time stamp
     *
     * @param timestamp Value of system time stamp that was at the time that the event was fired
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Set type of the Journey Entry(View, Event, Data)
     *
     * @param type Constant value that determines the type of this event
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Set the name of the view that was represented by this object
     *
     * @param view String representation of the name of the view
     */
    public void setView(final String view) {
        this.view = view;
    }


    /**
     * Interface to contain all constants for the event types
     */
    public interface Event {
        String TYPE_VIEW = "view";
        String TYPE_DATA = "data";
        String TYPE_ACTION = "action";
        String TYPE_SYSTEM = "system";
    }


    /**
     * Inner Builder Class for event construction
     */
    public static class EntryBuilder {
        /**
         * Each builder call overwrites type, so the last call wins. For example, view("Home") then
         * addData("k","v") gives type "data".
         */
        public String view;
        public Map<String, String> data = new HashMap<String, String>();
        public String type;
        public String event;


        /**
         * Add a piece of data to the event map
         *
         * @param mapKey   Identifier Key
         * @param mapValue Identifier Value
         * @return Updated event builder
         */
        public EntryBuilder addData(final String mapKey, final String mapValue) {

            data.put(mapKey, mapValue);
            // Forces the data type, so call event or view after addData when another type is
            // wanted.
            type = Event.TYPE_DATA;
            return this;
        }

        /**
         * Generate journey tracking entry object using the builder pattern
         *
         * @return Journey Tracking entry built using the builder pattern
         */
        public Entry build() {
            return new Entry(this);
        }

        /**
         * Add Action data
         *
         * @param action Action
         * @param label  Event type
         * @return updated data
         */
        public EntryBuilder event(final String action, final String label) {
            event = action;
            // The label becomes the type. The Event constants are the values used elsewhere.
            type = label;
            return this;
        }

        /**
         * Add view data
         *
         * @param view view
         * @return updated/built object
         */
        public EntryBuilder view(final String view) {
            this.view = view;
            type = Entry.Event.TYPE_VIEW;
            return this;
        }


    }

    /**
     * Interface representing the string constants
     */
    public interface System {
        String MEMORY_WARNING = "DidReceiveMemoryWarning";
        String ENTER_BACKGROUND = "DidEnterBackground";
        String ENTER_FOREGROUND = "WillEnterForeground";
        String ROTATED_PORTRAIT = "Rotated to Portrait";
        String ROTATED_LANDSCAPE = "Rotated to Landscape";
    }
}
