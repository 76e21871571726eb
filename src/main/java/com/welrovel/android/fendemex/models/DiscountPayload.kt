package com.welrovel.android.fendemex.models

import bundling.SettingsStrings.NNSettingsString

import com.fasterxml.jackson.annotation.JsonProperty

data class DiscountPayload(
    @JsonProperty("TriggeringItems")
    val triggeringItems: List<String>,
    @JsonProperty("Description")
    private val _descriptions: List<LineItemDescription>
) {
    // Falls back to the first description when none matches the requested type
    fun getDescription(
        type: String = NNSettingsString("FendeMexLineItemDescriptionType")
    ): String? {
        // Null only when there are no descriptions or the chosen entry has no value; with
        // duplicate type codes, the first match wins.
        return (_descriptions.find { it.typeCode == type } ?:
            _descriptions.firstOrNull())?.value
    }
}
