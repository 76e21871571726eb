/*
 * Models one push inbox entry whose JSON form carries only id, expiry and read state.
 */
package com.cyrolor.framework.nnnotifications.notifications.database.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import app.net.JsonUtils

data class Message(
    @JsonProperty("id")
    val pushId: String,
    @JsonProperty("expire")
    val expiry: Long,
    @JsonProperty("isRead")
    val read: Boolean,
    @JsonIgnore
    val visible: Boolean = true,
    @JsonIgnore
    val payload: String? = null,
    @JsonIgnore
    val customData: String = ""
) {
    /**
     * Parsed once per instance from payload, or from an empty string when payload is null; copy()
     * parses again.
     */
    @JsonIgnore
    val notificationData: Notification? = JsonUtils.`object`(payload ?: "", Notification::class.java)
}
