/*
 * Turns one replacement map into three encoded copies, for URL, body and header, by passing every
 * entry through that part's ReplacementEncodingRules. Any part absent from the JSON defaults to no
 * encoding.
 */
package com.cyrolor.framework.nnnetwork.network.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * For example, entry q to "a b" with URL default URL_ENCODE gives url q to "a%20b", while a body
 * left at NONE keeps "a b".
 */
data class ReplacementEncodingConfiguration(@JsonProperty("url") private val urlRules: ReplacementEncodingRules = ReplacementEncodingRules(EncodingType.NONE),
                                            @JsonProperty("body") private val bodyRules: ReplacementEncodingRules = ReplacementEncodingRules(EncodingType.NONE),
                                            @JsonProperty("header") private val headerRules: ReplacementEncodingRules = ReplacementEncodingRules(EncodingType.NONE)) {

    /**
     * Applies the configured url, body and header rules to the given replacements
     */
    fun applyRules(replacements: Map<String, String>) = ReplacedReplacements(
        url = replacements.map(urlRules::applyRules).toMap(),
        body = replacements.map(bodyRules::applyRules).toMap(),
        header = replacements.map(headerRules::applyRules).toMap()
    )
}
