/*
 * Top-level JSON holder for the list of categories, empty by default.
 */
package com.cyrolor.framework.nnnotifications.notifications.model

import com.fasterxml.jackson.annotation.JsonProperty

data class InteractivePushDefinition(
  @JsonProperty("categories") val categories: List<InteractivePushCategory> = emptyList()
)
