/*
 * One product line whose quantity Order.quantity adds up; it defaults to zero.
 */
package com.welrovel.android.orders.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ProductItem(
    @JsonProperty("quantity") val quantity: Int = 0
)
