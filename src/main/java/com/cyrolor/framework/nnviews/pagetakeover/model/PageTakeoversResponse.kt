/*
 * Holds the takeovers under the JSON key "pages", with an empty list as the default.
 */
package com.cyrolor.framework.nnviews.pagetakeover.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PageTakeoversResponse(
    @JsonProperty("pages") val pages: List<PageTakeover> = emptyList()
)
