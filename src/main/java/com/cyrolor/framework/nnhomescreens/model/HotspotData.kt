/*
 * Holds an image URL with its actions and nested images; each field is empty when the JSON omits
 * it.
 */
package com.cyrolor.framework.nnhomescreens.model

import com.fasterxml.jackson.annotation.JsonProperty

data class HotspotData(
        @JsonProperty("imageURL") val imageUrl: String = "",
        @JsonProperty("actions") val actions: List<Action> = listOf(),
        @JsonProperty("images") val images: List<Image> = listOf()
)
