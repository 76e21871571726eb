/*
 * Jackson model for a top-up reply: four nullable strings, with success held as text rather than a
 * boolean.
 */
package com.welrovel.android.webview.model

import com.fasterxml.jackson.annotation.JsonProperty

data class TopUpResponse(
    @JsonProperty("success")
    val success: String?,

    @JsonProperty("error")
    val error: String?,

    @JsonProperty("code")
    val code: String?,

    @JsonProperty("message")
    val message: String?
)
