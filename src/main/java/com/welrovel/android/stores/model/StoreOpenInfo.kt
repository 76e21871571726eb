/*
 * Holds open-status values that Jackson maps from the isOpen, timeLeft and openText JSON keys.
 */
package com.welrovel.android.stores.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Built with no arguments, it reads as closed, with zero timeLeft and empty text.
 */
data class StoreOpenInfo(
        @JsonProperty("isOpen")
        val isOpen: Boolean = false,
        @JsonProperty("timeLeft")
        val timeLeft: Int = 0,
        @JsonProperty("openText")
        val openText: String = ""
)
