/*
 * Describes an image by URL or id, with its actions; each field defaults to empty. Data-class
 * equality compares only these three fields, not state from FilterableContent.
 */
package com.cyrolor.framework.nnhomescreens.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyrolor.framework.nnbase.contentfilter.FilterableContent

data class Image(
        @JsonProperty("imageURL") val imageUrl: String = "",
        @JsonProperty("image") val imageId: String = "",
        @JsonProperty("actions") val actions: List<Action> = listOf()
) : FilterableContent()
