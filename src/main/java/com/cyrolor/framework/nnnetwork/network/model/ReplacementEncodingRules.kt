package com.cyrolor.framework.nnnetwork.network.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An override for a key takes priority over the default. Keys must match exactly and are never
 * changed; only values are encoded.
 */
data class ReplacementEncodingRules(@JsonProperty("default") val default: EncodingType,
                                    @JsonProperty("overrides")
                                    val overrides: Map<String, EncodingType> = emptyMap()) {

    /**
     * Applies the encoding configured for the entry's key, or the default one, to the given map entry
     * @param value Map entry storing replacement data
     */
    fun applyRules(value: Map.Entry<String, String>): Pair<String, String> =
        value.key to (overrides[value.key] ?: default).transform(value.value)
}
