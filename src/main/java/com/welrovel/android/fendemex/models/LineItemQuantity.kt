/*
 * Wraps an integer quantity read from the JSON "Value" field.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class LineItemQuantity(
    @param:JsonProperty("Value") val value: Int
)
