/*
 * Top-level JSON error body, holding a version field and an optional fault.
 */
package com.welrovel.android.base.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ErrorResponse(
    @JsonProperty("_v") val v: String?,
    @JsonProperty("fault") val fault: Fault?
)
