/*
 * Jackson-mapped link that pairs display text with an action string.
 */
package com.welrovel.android.forms.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Link (@JsonProperty("text") val text: String,
                 @JsonProperty("action") val action: String)
