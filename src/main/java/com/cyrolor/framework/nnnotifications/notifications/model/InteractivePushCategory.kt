/*
 * Groups buttons under a category id; buttons default to an empty list when not supplied.
 */
package com.cyrolor.framework.nnnotifications.notifications.model

import com.fasterxml.jackson.annotation.JsonProperty

data class InteractivePushCategory(
  @JsonProperty("buttons") val buttons: List<InteractivePushButton> = emptyList(),
  @JsonProperty("id") val id: String
)
