/*
 * SettingsData is the top-level settings payload: an ordered list of sections from the "sections"
 * JSON key.
 */
package com.welrovel.android.settings.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SettingsData(
  @JsonProperty("sections")
  val sections: List<Section>
)
