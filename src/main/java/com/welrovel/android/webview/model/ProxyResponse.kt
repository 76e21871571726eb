/*
 * Jackson model for a response that carries one non-null action string.
 */
package com.welrovel.android.webview.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ProxyResponse(
    @JsonProperty("action")
    val action: String
)
