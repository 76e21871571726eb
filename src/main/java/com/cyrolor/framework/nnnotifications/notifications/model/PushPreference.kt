/*
 * One preference toggle from JSON; its defaults are disabled with an empty type.
 */
package com.cyrolor.framework.nnnotifications.notifications.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PushPreference(
  @JsonProperty("enabled") val enabled: Boolean = false,
  @JsonProperty("preference_type") val preferenceType: String = ""
)
