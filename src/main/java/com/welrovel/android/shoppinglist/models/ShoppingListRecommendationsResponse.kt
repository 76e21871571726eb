/*
 * Turns the JSON "recommendations" string array into unchecked recommendation objects.
 */
package com.welrovel.android.shoppinglist.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ShoppingListRecommendationsResponse(
        @JsonProperty("recommendations") private val _recommendations: List<String>
) {
    /**
     * Each read builds new objects, so checked flags set on a returned item are lost on the next
     * read.
     */
    val recommendations: List<ShoppingListRecommendation>
        get() = _recommendations.map { ShoppingListRecommendation(it) }
}
