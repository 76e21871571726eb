package com.welrovel.android.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shopping_list")
data class ShoppingListItem (
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val text: String,

    val checked: Boolean = false,

    val timestamp: Long = System.nanoTime()
)
