package com.welrovel.android.seldenex.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * lastModified values are compared as plain strings, so the ordering is lexicographic.
 */
data class SeldeNexResponse(
    @JsonProperty("data")
    private val bonusCards: List<SeldeNex> = emptyList()
) {

  // The most recently modified card, or null when there are none
  val activeCard: SeldeNex?
    get() = bonusCards.maxByOrNull { it.lastModified }
}
