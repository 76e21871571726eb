/*
 * Holds a homescreen layout read from JSON: its modules, a background colour string and section
 * spacing. The init block turns the string into an Android colour int once, at construction.
 */
package com.cyrolor.framework.nnhomescreens.model

import android.graphics.Color
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import app.ui.BooleanUtils.then

data class Homescreen(
    @param:JsonProperty("modules") val modules: List<HomescreenModule>,
    @param:JsonProperty("backgroundColour") private val _backgroundColour: String,
    @param:JsonProperty("sectionSpacing") val sectionSpacing: SectionSpacing
) {
    /**
     * Left out of JSON. It is not a constructor property, so equals and hashCode ignore it. The
     * fallback -1 is the same int as opaque white (Color.WHITE).
     */
    @JsonIgnore
    val backgroundColour: Int

    init {
        // Accepts colours with or without a leading '#'; falls back to -1 when unparseable
        backgroundColour =
            try {
                Color.parseColor(
                    _backgroundColour.startsWith("#").then(_backgroundColour) ?: "#$_backgroundColour"
                )
            } catch (e: Exception) {
                -1
            }
    }
}
