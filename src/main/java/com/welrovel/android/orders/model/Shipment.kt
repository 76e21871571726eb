/*
 * Carries the address that Order.address reads from the first shipment.
 */
package com.welrovel.android.orders.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Shipment(
    @JsonProperty("shipping_address") val shippingAddress: Address
)
