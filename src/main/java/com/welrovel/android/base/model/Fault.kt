/*
 * Server fault detail parsed by Jackson; friendlyMessage chooses the text shown to the user.
 */
package com.welrovel.android.base.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import bundling.SettingsStrings.NNSettingsString

data class Fault(
    @JsonProperty("arguments") val arguments: Map<Any, Any>?,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("path") val path: String? = null
) {
    @JsonIgnore
    fun friendlyMessage(): String {
        // A message configured for this fault type wins over the server's message
        val mappedMessage = NNSettingsString("API${type}ErrorMessage")
        return if (mappedMessage.isNotEmpty()) {
            mappedMessage
        } else {
            message ?: NNSettingsString("GenericErrorMessage")
        }
    }
}
