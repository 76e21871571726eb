/*
 * Holds one recommended item's name and a mutable checked flag, which starts false.
 */
package com.welrovel.android.shoppinglist.models

data class ShoppingListRecommendation(
        val name: String,
        var checked: Boolean = false)
