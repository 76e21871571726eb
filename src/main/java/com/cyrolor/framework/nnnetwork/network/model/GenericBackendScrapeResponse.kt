/*
 * Jackson-mapped backend reply with a success flag and error message, open for subclassing.
 */
package com.cyrolor.framework.nnnetwork.network.model

import com.fasterxml.jackson.annotation.JsonProperty

open class GenericBackendScrapeResponse(
    @JsonProperty("success") val success: Boolean = true,
    @JsonProperty("errorMessage") val errorMessage: String = "")
