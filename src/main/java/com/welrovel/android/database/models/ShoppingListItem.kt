package com.welrovel.android.database.models

data class ShoppingListItem (
    val id: Int = 0,

    val text: String,

    val checked: Boolean = false,

    val lastUpdatedNanos: Long = System.nanoTime()
)
