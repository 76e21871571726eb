/*
 * Holds one encoded copy of the replacements for each request part.
 */
package com.cyrolor.framework.nnnetwork.network.model

data class ReplacedReplacements(
    val url: Map<String, String>,
    val body: Map<String, String>,
    val header: Map<String, String>)
