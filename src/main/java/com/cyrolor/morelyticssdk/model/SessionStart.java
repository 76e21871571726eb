/*
 * Collects the session-start values through one setter per field. Apart from sessionId, no getter
 * reads them back, so within this class they are write-only. A field never set keeps its Java
 * default: null for strings, 0 for numbers and false for flags. Those defaults look like real
 * values, so an unset bluetoothOn reads as off and unset coordinates read as 0.0, 0.0.
 */
package com.cyrolor.morelyticssdk.model;

/**
 * Body of /session/start: the device, app and user state gathered by
 * SessionManager.buildSessionStart.
 */
public class SessionStart extends MLPost {

    /**
     * The only field with a getter, so it is the one value that outside code can read back from a
     * built body.
     */
    private String sessionId;
    private String relatedSessionId;
    private String deviceId;
    private String userId;
    private String appId;
    private boolean locationOn;
    /**
     * Meaningful only together with latitude; both stay 0.0 when never set, a point that cannot be
     * told apart from a real fix there.
     */
    private double longitude;
    private double latitude;
    /**
     * 1 on, 0 off or no adapter, -1 not known (no permission).
     */
    private int bluetoothOn;
    private String wifiSSID;
    private String country;
    private String deviceLanguage;
    private boolean accessibility;
    /**
     * "0" on Wi-Fi, else the mobile network subtype; "-1" not known.
     */
    private String connection;
    private boolean pushOn;
    private float gpsAccuracy;
    private boolean didCrash;
    private boolean firstRun;
    /**
     * Offset from GMT in seconds, daylight saving included.
     */
    private int gmtOffset;
    private String deviceType;
    private String deviceOS;
    /**
     * Both device identifiers sit alongside deviceId; each is set by its own setter, and none is
     * derived from another here.
     */
    private String androidId;
    private String uniqueDeviceId;
    /**
     * A flag and an id set separately; nothing here keeps pushId empty when pushLaunch is false.
     */
    private boolean pushLaunch;
    private String pushId;
    private String appVersion;
    private String currency;
    private String appLanguage;

    /**
     * Leaves every field at its default; the object is filled in afterwards through the setters.
     */
    public SessionStart() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRelatedSessionId(final String relatedSessionId) {
        this.relatedSessionId = relatedSessionId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setLocationOn(final boolean locationOn) {
        this.locationOn = locationOn;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    /**
     * Any int is stored as given; only 1, 0 and -1 carry the meanings described at the field.
     */
    public void setBluetoothOn(final int bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    public void setWifiSSID(final String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setDeviceLanguage(final String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setAccessibility(final boolean accessibility) {
        this.accessibility = accessibility;
    }

    /**
     * Takes a string even for the numeric codes, so "0" and "-1" are passed as text.
     */
    public void setConnection(final String connection) {
        this.connection = connection;
    }

    public void setPushOn(final boolean pushOn) {
        this.pushOn = pushOn;
    }

    public void setGpsAccuracy(final float gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public void setDidCrash(final boolean didCrash) {
        this.didCrash = didCrash;
    }

    public void setFirstRun(final boolean firstRun) {
        this.firstRun = firstRun;
    }

    /**
     * Takes seconds, not hours: one hour ahead of GMT plus an hour of daylight saving is 7200, and
     * five hours behind is -18000.
     */
    public void setGmtOffset(final int gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceOS(final String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setAndroidId(final String androidId) {
        this.androidId = androidId;
    }

    public void setUniqueDeviceId(final String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
    }

    public void setPushLaunch(final boolean pushLaunch) {
        this.pushLaunch = pushLaunch;
    }

    public void setPushId(final String pushId) {
        this.pushId = pushId;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setAppLanguage(final String appLanguage) {
        this.appLanguage = appLanguage;
    }
}
