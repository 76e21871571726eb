package com.welrovel.android.database.models

import time.TimeSource
import app.tracking.TrackingManager
import java.util.concurrent.TimeUnit

data class FendeMexConnectionLossEvent constructor(
    val timestamp: Long = TimeUnit.MILLISECONDS.toSeconds(TimeSource.now.time),

    val deviceId: String = TrackingManager.instance.deviceId(),

    val storeId: String,

    val network: String
) {
    /**
     * Keys are brace-delimited placeholders that are substituted with this event's values.
     */
    fun getReplacements(): Map<String, String> {
        return mapOf(
            "{TIMESTAMP}" to timestamp.toString(),
            "{DEVICE_ID}" to deviceId,
            "{STORE_ID}" to storeId,
            "{NETWORK}" to network,
        )
    }
}
