/*
 * Jackson maps the JSON "options" array to this list of account rows.
 */
package com.welrovel.android.account.model

import com.fasterxml.jackson.annotation.JsonProperty

data class MyAccountDefinition(
    @JsonProperty("options")
    val options: List<MyAccountRow>
)
