package com.cyrolor.framework.nnsettings.versioncheck.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The backend's answer to the version check: the newest released version, the oldest version that
 * may still be used, and the lines of the "what's new" text, e.g.
 * `{"latestVersion": "4.3.0", "minimumVersion": "4.0.0", "whatsNew": ["Faster scanning"]}`.
 */
class VersionCheckPOJO(
    @JsonProperty("latestVersion") val latestVersion: String = "",
    @JsonProperty("minimumVersion") val minimumVersion: String = "",
    @JsonProperty("whatsNew") val whatsNew: List<String> = emptyList()
)
