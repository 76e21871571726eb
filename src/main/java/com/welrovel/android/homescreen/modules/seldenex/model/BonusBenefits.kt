/*
 * Jackson data model holding the ordered list of bonus benefit pages.
 */
package com.welrovel.android.homescreen.modules.seldenex.model

import com.fasterxml.jackson.annotation.JsonProperty

data class BonusBenefits(
    @JsonProperty("pages")
    val pages: List<BonusBenefit>
)
