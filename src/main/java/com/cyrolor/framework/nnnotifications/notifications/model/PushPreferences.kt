/*
 * Wraps the "preferences" JSON array of toggles, which is empty unless one is given.
 */
package com.cyrolor.framework.nnnotifications.notifications.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PushPreferences(
  @JsonProperty("preferences") val preferences: List<PushPreference> = emptyList(),
)
