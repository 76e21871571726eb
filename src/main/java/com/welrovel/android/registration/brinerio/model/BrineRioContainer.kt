/*
 * Holds one item of a JSON response mapped by Jackson; isAddress is true only when Type equals
 * "Address" exactly.
 */
package com.welrovel.android.registration.brinerio.model

import com.fasterxml.jackson.annotation.JsonProperty

data class BrineRioContainer(
  @JsonProperty("Id") val id: String,
  @JsonProperty("Type") val type: String,
  @JsonProperty("Text") val text: String,
  @JsonProperty("Description") val description: String,
) {
  val isAddress: Boolean
    get() = type == "Address"
}
