/*
 * Maps the OrderID and OrderNumber fields of a booked delivery slot response.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class BookDeliverySlotResponse(
    @JsonProperty("OrderID")
    val orderId: String,
    @JsonProperty("OrderNumber")
    val orderNumber: String
)
