/*
 * Per-screen toolbar and navigation flags read from JSON. Every field has a default, and only
 * bottom navigation and toolbar elevation are on by default.
 */
package com.welrovel.android.base.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ViewSettings(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("upEnabled") val upEnabled: Boolean = false,
    @JsonProperty("avatarEnabled") val avatarEnabled: Boolean = false,
    @JsonProperty("skipEnabled") val skipEnabled: Boolean = false,
    @JsonProperty("opaqueBackground") val opaqueBackground: Boolean = false,
    @JsonProperty("backgroundTransparent") val backgroundTransparent: Boolean = false,
    @JsonProperty("toolbarElevation") val toolbarElevation: Boolean = !backgroundTransparent,
    @JsonProperty("searchBarEnabled") val searchBarEnabled: Boolean = false,
    @JsonProperty("tabBarEnabled") val tabBarEnabled: Boolean = false,
    @JsonProperty("bottomNavEnabled") val bottomNavEnabled: Boolean = true,
    @JsonProperty("showLogo") val showLogo: Boolean = false
)
