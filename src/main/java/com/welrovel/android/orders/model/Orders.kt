/*
 * Wraps the order list held under the JSON data field.
 */
package com.welrovel.android.orders.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Orders(
    @JsonProperty("data") val orders: List<Order> = emptyList()
)
