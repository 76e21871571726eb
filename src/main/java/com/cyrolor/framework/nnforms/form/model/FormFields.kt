/*
 * Maps a JSON object keyed by the literal placeholders {YY}, {MM} and {DD} to nullable year, month
 * and day strings.
 */
package com.cyrolor.framework.nnforms.form.model

import com.fasterxml.jackson.annotation.JsonProperty

data class FormFields(

    @JsonProperty("{YY}")
    val year: String? = null,

    @JsonProperty("{MM}")
    val month: String? = null,

    @JsonProperty("{DD}")
    val day: String? = null
)
