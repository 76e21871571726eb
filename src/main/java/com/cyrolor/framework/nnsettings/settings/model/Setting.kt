package com.cyrolor.framework.nnsettings.settings.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One setting: its [name], its [type] (boolean, colour, float, integer, string or url), its
 * [value] as text, and the A/B [testGroup] it belongs to (0 for none).
 */
class Setting(
    @JsonProperty("name") var name: String? = null,
    @JsonProperty("type") var type: String? = null,
    @JsonProperty("value") var value: String? = null,
    @JsonProperty("testGroup") var testGroup: Int = 0
)
