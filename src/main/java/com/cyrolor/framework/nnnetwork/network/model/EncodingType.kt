package com.cyrolor.framework.nnnetwork.network.model

import app.net.JsonUtils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Chosen per replacement key and per target (url, body or header) by ReplacementEncodingRules;
 * NONE is the fallback default.
 */
enum class EncodingType {
    /**
     * Performs URLEncoding but replaces plus signs with percent escaped spaces
     */
    URL_ENCODE,
    /**
     * Performs standard URLEncoding on the given value
     */
    URL_ENCODE_REPLACE_WHITESPACE,
    /**
     * Escapes the JSON value
     */
    JSON,
    /**
     * No encoding will be performed
     */
    NONE;

    fun transform(value: String) = when (this) {
        URL_ENCODE                      -> URLEncoder.encode(value, StandardCharsets.UTF_8.name())
            .replace("+", "%20")
        URL_ENCODE_REPLACE_WHITESPACE   -> URLEncoder.encode(value, StandardCharsets.UTF_8.name())
        JSON                            -> JsonUtils.jsonEncode(value)
        // The value is returned unchanged, so it is inserted exactly as given.
        NONE                            -> value
    }
}
