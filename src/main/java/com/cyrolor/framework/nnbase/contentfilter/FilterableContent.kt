package com.cyrolor.framework.nnbase.contentfilter

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

/**
 * Base of any content that [contentfilter.ContentFilter] can show or hide. The attributes to
 * filter on are recorded by the subclass (e.g. `addFilterValue("StartTime", startTime)`) or come
 * from the content's JSON: every key the class does not map itself, such as `"{STEP}": "EMAIL"` on
 * a form row or `"startTime"` on an image, is kept as a filter value and written back with it.
 * The filter compares them with its own filter values and reads the time bounds
 * `StartTime`/`EndTime`.
 */
abstract class FilterableContent : Serializable {

    /** The attributes recorded for filtering, by key. */
    @get:JsonIgnore
    val filterValues: MutableMap<String, Any?> = HashMap()

    /** A read-only view of [filterValues], as the filter reads it. */
    @get:JsonAnyGetter
    val filterMap: Map<String, Any?>
        get() = filterValues

    /** Records [value] under [key], replacing any earlier value. */
    @JsonAnySetter
    fun addFilterValue(key: String, value: Any?) {
        filterValues[key] = value
    }
}
