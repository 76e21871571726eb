/*
 * Maps a JSON bucket holding a from/to span and a message, and exposes the span as a range.
 */
package com.welrovel.android.utils.time.model

import com.fasterxml.jackson.annotation.JsonProperty

data class TrackingBucket(
    @JsonProperty("from") private val from: Long = Long.MIN_VALUE,
    @JsonProperty("to") private val to: Long = Long.MAX_VALUE,
    @JsonProperty("message") val message: String
) {
    /**
     * Inclusive at both ends; a missing bound falls back to the Long extreme, so only to=10 gives
     * Long.MIN_VALUE..10.
     */
    val range = LongRange(from, to)
}
