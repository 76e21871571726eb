package com.cyrolor.morelyticssdk.model;

import com.cyrolor.morelyticssdk.Morelytics;

/**
 * Options object containing the data retained in the sdk
 */
public class Options {

    private String pushId;

    private String mappingUrl;

    private String userId;

    private String appVersion;

    private String currency;

    private String appLanguage;

    /**
     * Defaults to NONE, so HTTP logging stays off unless a level is set.
     */
    private LogLevel logLevel = LogLevel.NONE;

    private boolean pushLaunch = false;

    /**
     * Options Constructor
     */
    public Options() {

    }

    /**
     * Get the language
     * @return language
     */
    public String getAppLanguage() {
        return appLanguage;
    }

    /**
     * Get the app version
     * @return Version number
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Get the currency being used
     * @return Currency for which the app uses
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Get the current log level
     * @return Current log level
     */
    public LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Get the Mapping URL
     * @return Mapping url
     */
    public String getMappingUrl() {
        return mappingUrl;
    }

    /**
     * Get the PUSH id
     * @return Push Id
     */
    public String getPushId() {
        return pushId;
    }

    /**
     * Get the User Id
     * @return User ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Get status of app launch through push
     * @return status
     */
    public boolean isPushLaunch() {
        return pushLaunch;
    }

    /**
     * Set the app language
     * @param language language
     */
    public void setAppLanguage(final String language) {
        // Null is ignored here and in the other string setters except setMappingUrl, so passing
        // null keeps the earlier value.
        if (language != null) {
            appLanguage = language;
        }
    }

    /**
     * Set the app version
     * @param version set the version of the app that is being used
     */
    public void setAppVersion(final String version) {
        if (version != null) {
            appVersion = version;
        }
    }

    /**
     * Set the currency that is being used within the app
     * @param currency currency
     */
    public void setCurrency(final String currency) {
        if (currency != null) {
            this.currency = currency;
        }
    }

    /**
     * Set the log level
     * @param logLevel log level
     */
    public void setLogLevel(final LogLevel logLevel) {
        // Unlike the string setters, this accepts null and stores it.
        this.logLevel = logLevel;
    }

    /**
     * Set the mapping URL
     * @param mappingUrl mapping url
     */
    public void setMappingUrl(final String mappingUrl) {
        // Accepts null and clears any earlier URL.
        this.mappingUrl = mappingUrl;
    }

    /**
     * Set the PUSH id
     * @param pushId push id
     */
    public void setPushId(final String pushId) {
        if (pushId != null) {
            this.pushId = pushId;
        }
    }

    /**
     * Set status for application launch through push message
     * @param pushLaunch status
     */
    public void setPushLaunch(final boolean pushLaunch) {
        this.pushLaunch = pushLaunch;
    }

    /**
     * Set User ID
     * @param userId User ID
     */
    public void setUserId(final String userId) {
        if (userId != null) {
            this.userId = userId;
        }
    }

    /**
     * Options Builder as per the builder pattern
     */
    public static class Builder {
        /**
         * Starts from the options Morelytics loads, so fields left unset keep their loaded values
         * rather than the defaults.
         */
        private Options options = Morelytics.loadOptions();


        /**
         * Set language
         * @param language language
         * @return builder
         */
        public Builder appLanguage(final String language) {
            options.setAppLanguage(language);
            return this;
        }

        /**
         * Set the app version
         * @param version version
         * @return builder
         */
        public Builder appVersion(final String version) {
            options.setAppVersion(version);
            return this;
        }

        /**
         * Build Options object
         * @return fully constructed options object
         */
        public Options build() {
            // Returns the builder's own instance, not a copy, so builder calls made after build
            // still change it.
            return options;
        }

        /**
         * Set currency
         * @param currency currency
         * @return builder
         */
        public Builder currency(final String currency) {
            options.setCurrency(currency);
            return this;
        }


        /**
         * Set log level
         * @param logLevel log level
         * @return builder
         */
        public Builder logLevel(final LogLevel logLevel) {
            options.setLogLevel(logLevel);
            return this;
        }

        /**
         * Set mapping URL
         * @param mappingUrl mapping url
         * @return builder
         */
        public Builder mappingUrl(final String mappingUrl) {
            options.setMappingUrl(mappingUrl);
            return this;
        }

        /**
         * Set PUSH Id
         * @param pushId push id
         * @return builder
         */
        public Builder pushId(final String pushId) {
            options.setPushId(pushId);
            return this;
        }

        /**
         * Set Push Launched Status
         * @param pushLaunch Push launched status
         * @return builder
         */
        public Builder pushLaunch(final boolean pushLaunch) {
            options.setPushLaunch(pushLaunch);
            return this;
        }

        /**
         * Set user id
         * @param userId user id
         * @return builder
         */
        public Builder userId(final String userId) {
            options.setUserId(userId);
            return this;
        }
    }
}
