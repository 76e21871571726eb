package com.cyrolor.morelyticssdk.model;

import com.cyrolor.morelyticssdk.Morelytics;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Journey interaction entry POJO
 */
public class Interaction {
    /**
     * Fields start empty, but the constructor and setters can put null in them.
     */
    public String sessionId = "";
    public String view = "";
    public String interaction = "";
    public String feature = "";
    public String data = "";
    @SerializedName("timestamp")
    public String timeStamp = "";


    /**
     * Full constructor
     *
     * @param view        view name
     * @param interaction event constant
     * @param feature     feature
     * @param data        data
     */
    public Interaction(final String view,
                       final String interaction,
                       final String feature,
                       final String data) {
        // The session id is captured at construction, so a later session change does not update
        // this interaction.
        sessionId = Morelytics.getSessionId();
        this.view = view;
        this.interaction = interaction;
        this.feature = feature;
        this.data = data;
        // A new formatter each time avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.ROOT keeps ASCII digits on any device. The zone is the device default, and Z
        // writes the offset without a colon, as in +0100.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        this.timeStamp = df.format(new Date());
    }

    /**
     * Get Data associated with the journey interaction
     *
     * @return String value of the data point
     */
    public String getData() {
        return data;
    }

    /**
     * Get the feature of interaction
     *
     * @return String representation of the interaction being tracked
     */
    public String getFeature() {
        return feature;
    }

    /**
     * Get Interaction type
     *
     * @return Constant in event interface determining type of interaction
     */
    public String getInteraction() {
        return interaction;
    }

    /**
     * Get Session ID associated with the journey mapping
     *
     * @return session Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Get time that interaction data was fired from the client
     *
     * @return formatted time stamp
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Get view name the Interaction is associated with
     *
     * @return String representation of the Entered Activity/Fragment that was viewed
     */
    public String getView() {
        return view;
    }

    /**
     * Set data of the interaction object
     *
     * @param data Data to be associated with the interaction
     */
    public void setData(final String data) {
        this.data = data;
    }

    /**
     * Set the feature of the interaction object
     *
     * @param feature Feature object
     */
    public void setFeature(final String feature) {
        this.feature = feature;
    }

    /**
     * Set the interaction constant representing the type of interaction
     *
     * @param interaction Constant String value
     */
    public void setInteraction(final String interaction) {
        this.interaction = interaction;
    }

    /**
     * Set session Id
     *
     * @param sessionId Session Id
     */
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Set the time stamp
     *
     * @param timeStamp time stamp
     */
    public void setTimeStamp(final String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Set the view which the interaction was associated with
     *
     * @param view view
     */
    public void setView(final String view) {
        this.view = view;
    }
}
