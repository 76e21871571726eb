/*
 * Binds a JSON object's "action" and "id" strings into one button value.
 */
package com.cyrolor.framework.nnnotifications.notifications.model

import com.fasterxml.jackson.annotation.JsonProperty

data class InteractivePushButton(
  @JsonProperty("action") val action: String,
  @JsonProperty("id") val id: String
)
