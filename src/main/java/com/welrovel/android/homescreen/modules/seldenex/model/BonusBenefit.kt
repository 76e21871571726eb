/*
 * Jackson data model for a single bonus benefit entry with image, title and subtext strings.
 */
package com.welrovel.android.homescreen.modules.seldenex.model

import com.fasterxml.jackson.annotation.JsonProperty

data class BonusBenefit(
    @JsonProperty("image")
    val image: String,
    @JsonProperty("title")
    val title: String,
    @JsonProperty("subtext")
    val subtext: String
)
