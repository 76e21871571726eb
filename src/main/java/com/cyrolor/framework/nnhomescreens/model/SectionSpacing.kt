/*
 * Holds the unconverted spacing for each side of a section as read from JSON; any side the JSON
 * omits is 0.
 */
package com.cyrolor.framework.nnhomescreens.model

import com.fasterxml.jackson.annotation.JsonProperty
import app.ui.ToastUtils.dpToPx

data class SectionSpacing(
    @param:JsonProperty("left") private val _left: Int = 0,
    @param:JsonProperty("top") private val _top: Int = 0,
    @param:JsonProperty("right") private val _right: Int = 0,
    @param:JsonProperty("bottom") private val _bottom: Int = 0
) {
    /**
     * These getters call dpToPx on every read and do not cache the result.
     */
    val left get() = _left.dpToPx()
    val top get() = _top.dpToPx()
    val right get() = _right.dpToPx()
    val bottom get() = _bottom.dpToPx()
}
