package com.cyrolor.framework.nnsettings.settings.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The settings document a settings URL serves: the environment it belongs to and its settings,
 * e.g. `{"environmentId": "live", "environmentName": "Live", "settings": [{"name": "PlatformName",
 * "type": "string", "value": "android"}]}`.
 */
class Settings(
    @JsonProperty("environmentId") val environmentId: String = "",
    @JsonProperty("environmentName") val environmentName: String = "",
    @JsonProperty("settings") val settings: List<Setting> = emptyList()
) {
    @JsonIgnore
    fun getSettingsCount(): Int = settings.size
}
