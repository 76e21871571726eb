/*
 * Order fulfilment progress read from JSON; missing fields default to an empty status and step
 * zero.
 */
package com.welrovel.android.orders.model

import com.fasterxml.jackson.annotation.JsonProperty

data class CompletionData (
    @JsonProperty("fulfilment_status") val fulfilmentStatus: String = "",
    @JsonProperty("fulfilment_step") val fulfilmentStep: Int = 0
)
