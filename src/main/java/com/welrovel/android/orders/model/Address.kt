/*
 * Postal address read from JSON by Jackson; any field the JSON lacks stays an empty string.
 */
package com.welrovel.android.orders.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Address (
    @JsonProperty("address1") val addressOne: String = "",
    @JsonProperty("address2") val addressTwo: String = "",
    @JsonProperty("postal_code") val postalCode: String = ""
)
