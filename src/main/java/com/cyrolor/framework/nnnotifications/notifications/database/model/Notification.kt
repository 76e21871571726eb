/*
 * Describes a received push notification as mapped from JSON, and lets a caller hide it through
 * the message repository by its id.
 */
package com.cyrolor.framework.nnnotifications.notifications.database.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import app.inbox.MessageRepository
import java.util.concurrent.TimeUnit

/**
 * received defaults to the construction time in whole seconds, truncated, so 12,999 ms gives 12;
 * read is never taken from JSON and starts false.
 */
data class Notification(
    @JsonProperty("ID")
    val id: String,
    @JsonProperty("Message")
    val message: String,
    @JsonProperty("Expiry")
    val expiry: Long,
    @JsonProperty("Received")
    val received: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
    @JsonProperty("Title")
    val title: String?,
    @JsonProperty("Data")
    val action: String?,
    @JsonProperty("Category")
    val category: String?,
    @JsonProperty("Template")
    val template: String?,
    @JsonProperty("ImageURL")
    val imageUrl: String,
    @JsonProperty("buttons")
    val buttons: List<NotificationButton> = emptyList(),
    @JsonProperty("Custom")
    val custom: Map<String, String> = emptyMap(),
    @JsonIgnore
    val read: Boolean = false
) {

    /**
     * Acts only through id; this object's own fields stay unchanged.
     */
    fun hideNotification() {
        MessageRepository.instance.hideNotification(id)
    }

}
