/*
 * Describes one parcelable notification button whose action and label are looked up in settings on
 * every read.
 */
package com.cyrolor.framework.nnnotifications.notifications.database.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyrolor.framework.nnnotifications.notifications.model.InteractivePushDefinition
import kotlinx.parcelize.Parcelize
import app.settings.SettingsValues

@Parcelize
data class NotificationButton(
    @JsonProperty("type")
    val type: String,
    @JsonProperty("data")
    val data: String
) : Parcelable {

    /**
     * Takes the first button, across all PushCategories, whose id equals type; a non-empty action
     * has {DATA} replaced, so "open/{DATA}" with data "42" gives "open/42", otherwise data itself
     * is returned.
     */
    val action: String get() {
        return (SettingsValues.`object`("PushCategories", InteractivePushDefinition::class.java)
            ?.categories
            ?.flatMap { it.buttons }
            ?.find { it.id == this.type }
            ?.action
            ?.takeUnless { it.isEmpty() }
            ?.replace("{DATA}", this.data))
            ?: this.data
    }

    val label: String get() {
        return SettingsValues.string("InteractivePushButtonLabel_" + type)
    }
}
