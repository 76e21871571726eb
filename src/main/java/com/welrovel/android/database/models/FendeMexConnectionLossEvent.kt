/*
 * Room entity recording one connection loss, with a seconds timestamp and device id filled in by
 * default and a map of placeholder tokens to its field values.
 */
package com.welrovel.android.database.models

import androidx.room.Entity
import time.TimeSource
import app.tracking.TrackingManager
import java.util.concurrent.TimeUnit

/**
 * Two events that differ in any of these four fields are separate rows, while events equal in all
 * four within one second share a key.
 */
@Entity(tableName = "connection_loss_events", primaryKeys = ["timestamp", "deviceId", "storeId", "network"])
data class FendeMexConnectionLossEvent constructor(
    val timestamp: Long = TimeUnit.MILLISECONDS.toSeconds(TimeSource.now.time),

    val deviceId: String = TrackingManager.deviceId(),

    val storeId: String,

    val network: String
) {
    fun getReplacements(): Map<String, String> {
        return mapOf(
            "{TIMESTAMP}" to timestamp.toString(),
            "{DEVICE_ID}" to deviceId,
            "{STORE_ID}" to storeId,
            "{NETWORK}" to network,
        )
    }
}
