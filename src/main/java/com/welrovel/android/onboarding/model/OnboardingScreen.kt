/*
 * Models one onboarding screen read by Jackson from JSON keys, with empty defaults; the raw button
 * strings stay private and are exposed through ignored getters that wrap them, so serialization
 * sees only the raw keys.
 */
package com.welrovel.android.onboarding.model

import bundling.SettingsStrings
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

data class OnboardingScreen(
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("skipButtonText")
    private val _skipButtonText: String = "",
    @JsonProperty("primaryButtonText")
    private val _primaryButtonText: String = "",
    @JsonProperty("pages")
    val pages: List<Page> = emptyList()
) {
    /**
     * Builds a new wrapper on each read, passing the raw string as both arguments.
     */
    @get:JsonIgnore
    val primaryButtonText
        get() = SettingsStrings.NNSettingsString(_primaryButtonText, _primaryButtonText)

    @get:JsonIgnore
    val skipButtonText
        get() = SettingsStrings.NNSettingsString(_skipButtonText, _skipButtonText)
}
