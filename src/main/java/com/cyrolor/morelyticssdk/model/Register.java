package com.cyrolor.morelyticssdk.model;

/**
 * Body of /device/register, sent once while no device id is stored.
 */
public class Register {

    private String androidId;

    private String deviceOS;

    private String deviceType;

    private String uniqueDeviceId;

    public Register() {
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(final String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    /**
     * @param deviceOS the SDK level, e.g. "34"
     */
    public void setDeviceOS(final String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType manufacturer, brand and model
     */
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    public void setUniqueDeviceId(final String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
    }
}
