/*
 * Holds one item read from JSON; amount defaults to 0.0 and the number is required.
 */
package com.welrovel.android.ordercomplete.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SeldeNexItem(
        @JsonProperty("amount")
        val amount: Double = 0.0,

        @JsonProperty("c_seldeNexNo")
        val seldeNexNumber: String
)
