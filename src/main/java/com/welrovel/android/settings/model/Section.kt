/*
 * Section holds one settings section read from JSON. It maps its type string to an integer view
 * type for a list.
 */
package com.welrovel.android.settings.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only sectionType is required. Missing JSON keys become an empty string, or null for dataType and
 * subText.
 */
data class Section(
  @JsonProperty("sectionType")
  val sectionType: String,
  @JsonProperty("dataType")
  val dataType: String? = null,
  @JsonProperty("titleSettingKey")
  val titleSettingKey: String = "",
  @JsonProperty("subText")
  val subText: String? = null,
  @JsonProperty("action")
  val action: String = "",
  @JsonProperty("icon")
  val icon: String = ""
) {

  // Maps the section type to its list view type; -1 for unknown types.
  fun getItemViewType(): Int {
    return when(sectionType) {
      // Notification and Biometric both map to view type 2, so any change here affects both rows.
      // Diagnostics maps to 0, Title to 1 and AccountDeletion to 3.
      SETTINGS_NOTIFICATION  -> 2
      SETTINGS_DIAGNOSTICS -> 0
      SETTINGS_BIOMETRIC -> 2
      SETTINGS_TITLE -> 1
      SETTINGS_ACCOUNT_DELETION -> 3
      else -> -1
    }
  }

  companion object {
    const val SETTINGS_NOTIFICATION = "Notification"
    const val SETTINGS_DIAGNOSTICS = "Diagnostics"
    const val SETTINGS_BIOMETRIC = "Biometric"
    const val SETTINGS_TITLE = "Title"
    const val SETTINGS_ACCOUNT_DELETION = "AccountDeletion"
  }
}
