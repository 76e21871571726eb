package com.cyrolor.framework.nnsettings.settings.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer of the settings-URL list request: the URLs to download the settings from, tried in
 * order (`{"settingsUrls": ["https://..."]}`). They may hold placeholders such as {VERSION}.
 */
class SettingsUrls(
    @JsonProperty("settingsUrls") val settingsUrls: List<String> = emptyList()
)
