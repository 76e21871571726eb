/*
 * Holds an order mapped from JSON, with each snake-case key bound through JsonProperty. The list
 * types stay nullable even though they default to empty lists, so readers must still check for
 * null.
 */
package com.welrovel.android.ordercomplete.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Order(
        @JsonProperty("gift_certificate_items")
        val seldeNexItems: List<SeldeNexItem>? = emptyList(),

        @JsonProperty("creation_date")
        val creationDate: String,

        @JsonProperty("order_no")
        val orderNumber: String,

        @JsonProperty("order_total")
        val orderTotal: Double = 0.0,

        @JsonProperty("payment_instruments")
        val paymentInstruments: List<PaymentInstrument>? = emptyList()
)
