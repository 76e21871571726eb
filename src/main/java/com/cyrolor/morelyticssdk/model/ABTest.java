package com.cyrolor.morelyticssdk.model;

/**
 * Wrapper class for an A/B test
 */

public class ABTest {
    /**
     * String fields start empty rather than null, but the setters accept null.
     */
    private String deviceId = "";
    private int groupId;
    private String settingsKey = "";
    /**
     * Has no getter. It is set only through setSequenceNumber and starts at 0.
     */
    private int sequenceNumber;

    public ABTest() {
    }

    /**
     * deviceId keeps its empty default until setDeviceId is called.
     */
    public ABTest(final int groupId, final String settingsKey) {
        this.groupId = groupId;
        this.settingsKey = settingsKey;
    }

    public String getDeviceId() {
        return deviceId;
    }


    public String getSettingsKey() {
        return settingsKey;
    }


    /**
     * Set the Device Id
     *
     * @param deviceId device id
     */
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Set the sequence number
     *
     * @param sequenceNumber sequence number
     */
    public void setSequenceNumber(final int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }


    /**
     * Set the settings key
     *
     * @param settingsKey settings key
     */
    public void setSettingsKey(final String settingsKey) {
        this.settingsKey = settingsKey;
    }


}
