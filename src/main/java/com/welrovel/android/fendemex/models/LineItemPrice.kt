/*
 * Stores a price from JSON and exposes it formatted to two decimals.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class LineItemPrice(
    @param:JsonProperty("Value") private val _value: Double
) {
    val value: String
        get() = "%.02f".format(_value)
}
