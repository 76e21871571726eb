package com.welrovel.android.fendemex.models

import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.annotation.JsonProperty

data class FendeMexError(
        @JsonProperty("Code") val code: String?,
        @JsonProperty("Messages") private val messages: List<FendeMexErrorMessage>?
) {

    /**
     * Only the first message is kept; null when messages are absent or empty.
     */
    val rawMessage : String? = messages?.firstOrNull()?.value

    /**
     * Looks up a title keyed by the code, then by the raw message; an empty lookup counts as
     * missing, giving null.
     */
    val title : String? = "FendeMexErrorTitle$code".let { key ->
        NNSettingsString(key, mapOf("{MESSAGE}" to rawMessage, "{CODE}" to (code ?: ""))).takeIf { it.isNotEmpty() }
    } ?: NNSettingsString("FendeMexErrorTitle$rawMessage", mapOf("{MESSAGE}" to rawMessage, "{CODE}" to (code ?: ""))).takeIf { it.isNotEmpty() }
}

/**
 * Adds a computed value getter to [FendeMexError] for retrieving the matching message string
 *
 * @return the message
 */
val FendeMexError?.message: String
    get() = messageOrNull ?: NNSettingsString("FendeMexGenericError")

/**
 * Adds a computed value getter to [FendeMexError] for retrieving the matching message string,
 * or null if there is no such message
 *
 * @return the message or null
 */
val FendeMexError?.messageOrNull: String?
    get() = if (this == null) null else NNSettingsString(
        "FendeMexError$code",
        mapOf(
            "{MESSAGE}" to rawMessage,
            "{CODE}" to (code ?: "")
        )
    ).takeIf { it.isNotEmpty() } ?: NNSettingsString(
        "FendeMexError$rawMessage",
        mapOf(
            "{MESSAGE}" to rawMessage,
            "{CODE}" to (code ?: "")
        )
    ).takeIf { it.isNotEmpty() }

/**
 * Adds a computed value getter to [FendeMexError] for retrieving the matching message string
 * when dealing with manual barcode errors
 *
 * @return the message
 */
val FendeMexError?.manualBarcodeMessage: String
    get() = (if (this == null) null else NNSettingsString(
        "FendeMexManualBarcodeError$code",
        mapOf(
            "{MESSAGE}" to rawMessage,
            "{CODE}" to (code ?: "")
        )
    ).takeIf { it.isNotEmpty() } ?: NNSettingsString(
        "FendeMexManualBarcodeError$rawMessage",
        mapOf(
            "{MESSAGE}" to rawMessage,
            "{CODE}" to (code ?: "")
        )
    ).takeIf { it.isNotEmpty() }) ?: NNSettingsString("FendeMexManualBarcodeError")
