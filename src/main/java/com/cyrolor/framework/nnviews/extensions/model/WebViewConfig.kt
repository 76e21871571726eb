/*
 * Holds optional web view settings read from JSON by Jackson, where a null field means that
 * setting was not given. The user agent defaults to ColourParser.userAgent and is resolved when
 * read.
 */
package com.cyrolor.framework.nnviews.extensions.model

import com.fasterxml.jackson.annotation.JsonProperty
import telemetry.ColourParser

data class WebViewConfig(
    @JsonProperty("useWideViewPort") val useWideViewPort: Boolean? = null,
    @JsonProperty("overviewMode") val overviewMode: Boolean? = null,
    @JsonProperty("allowZoom") val allowZoom: Boolean? = null,
    @JsonProperty("showZoomControls") val showZoomControls: Boolean? = null,
    @JsonProperty("allowJavaScript") val allowJavaScript: Boolean? = null,
    @JsonProperty("useDomStorage") val useDomStorage: Boolean? = null,
    @JsonProperty("allowJavaScriptCanOpenWindows") val allowJavaScriptOpenWindows: Boolean? = null,
    @JsonProperty("mixedContentMode") val mixedContentMode: Int? = null,
    @JsonProperty("initialScale") val initialScale: Int? = null,
    @JsonProperty("userAgent") private val _userAgent: String? = ColourParser.userAgent
) {

    /**
     * Each read replaces every "{SYSTEM}" in the stored value with the system "http.agent"
     * property, or with an empty string when that property is unset; a null stored value stays
     * null.
     */
    val userAgent: String?
        get() = _userAgent?.replace("{SYSTEM}", System.getProperty("http.agent") ?: "")

}
