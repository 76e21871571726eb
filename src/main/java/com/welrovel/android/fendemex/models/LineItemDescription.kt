/*
 * Holds one description text and the type code used to select it.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class LineItemDescription(
    @param:JsonProperty("Value") val value: String,
    @param:JsonProperty("TypeCode") val typeCode: String
)
