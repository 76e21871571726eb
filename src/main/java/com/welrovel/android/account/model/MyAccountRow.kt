/*
 * One row of the account menu, read from JSON by Jackson. The stored title is a settings-string
 * key, and it is passed through NNSettingsString each time title is read.
 */
package com.welrovel.android.account.model

import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.annotation.JsonProperty

data class MyAccountRow(
    @JsonProperty("type")
    val type: String,
    @JsonProperty("title")
    private val _title: String,
    @JsonProperty("icon")
    val icon: String,
    @JsonProperty("action")
    val action: String,
) {
    val title: String
        get() = NNSettingsString(_title)
}
