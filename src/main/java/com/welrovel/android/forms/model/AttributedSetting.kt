/*
 * Jackson-mapped setting of body text plus links, read by CheckboxEntry for its label.
 */
package com.welrovel.android.forms.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AttributedSetting(
        @JsonProperty("links") val links: List<Link>,
        @JsonProperty("body")
        val body: String


)
