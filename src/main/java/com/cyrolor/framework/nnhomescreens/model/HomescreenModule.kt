/*
 * Describes one module as read from JSON; missing optional fields take the defaults given here.
 */
package com.cyrolor.framework.nnhomescreens.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.concurrent.TimeUnit

data class HomescreenModule(
    @param:JsonProperty("id") val id: Int,
    @param:JsonProperty("type") val type: String,
    @param:JsonProperty("data") val data: String = "",
    @param:JsonProperty("width") val width: Int = 100,
    @param:JsonProperty("action") val action: String = "",
    @param:JsonProperty("description") val description: String = "",
    @param:JsonProperty("reloadTime") private val _reloadTime: Long,
    @param:JsonProperty("canShowAlone") val canShowAlone: Boolean = true,
    @param:JsonProperty("aspectRatio") val aspectRatio: Double = 0.0,
) {
    /**
     * JSON gives seconds, so a reloadTime of 30 becomes 30000 ms; the value is fixed once the
     * object is built.
     */
    val reloadTimeMillis: Long = TimeUnit.SECONDS.toMillis(_reloadTime)

    /**
     * Mutable flags declared outside the constructor are not part of equals, hashCode or copy, so
     * copy() resets them to false and true.
     */
    var forceUpdate = false

    var isValid = true
}
