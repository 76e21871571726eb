package com.welrovel.android.webview.model

import com.fasterxml.jackson.annotation.JsonProperty

import telemetry.ColourParser

/**
 * Data class holding the WebView configuration
 */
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
    @JsonProperty("userAgent") val userAgent: String? = ColourParser.userAgent
)
