package com.welrovel.android.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shopping_list")
data class ShoppingListItem (
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val text: String,

    val checked: Boolean = false,

    val timestamp: Long = shoppingListTimestamp()
)

/** Wall-clock nanoseconds less nanoTime, taken once a run, so stamps keep their order across reboots. */
private val epochBaseNanos = System.currentTimeMillis() * 1_000_000L - System.nanoTime()

/** A row's stamp: it rises within a run (nanoTime) and stays above the rows of earlier runs. */
fun shoppingListTimestamp(): Long = epochBaseNanos + System.nanoTime()
