package com.cyrolor.morelyticssdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Message interaction tracker object for an interaction with a notification
 */
public class MessageInteraction extends MLPost {
    @SerializedName("pushID")
    private String pushId;

    private String action;


    /**
     * Constructor to set Push ID and parse through action data
     *
     * @param pushId       Push ID for which the interaction is associated with
     * @param dirtyAction  Dirty Action string in the form of "ActionType::ActionValue"
     */
    public MessageInteraction(final String pushId, final String dirtyAction) {
        this.pushId = pushId;
        String[] array = dirtyAction.split("::");

        // "open::home" gives "home" and "a::b::c" gives "b". Text with no "::" is kept whole. A
        // null dirtyAction throws.
        action = array.length >= 2 ? array[1] : dirtyAction;
    }
}
