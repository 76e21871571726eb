/*
 * Generic envelope for backend JSON replies, filled by Jackson with a payload, a success flag and
 * an error message.
 */
package com.welrovel.android.utils.model

import com.fasterxml.jackson.annotation.JsonProperty

open class BackendResponse<T> {
    @JsonProperty("response")
    var response: T? = null
        private set
    @JsonProperty("success")
    var success = false
        private set
    @JsonProperty("errorMessage")
    val errorMessage = ""
}
