/*
 * Models one onboarding page: Jackson fills the raw strings from JSON keys, defaulting each to
 * empty; JsonIgnore getters wrap them for callers; Parcelable support writes and rebuilds the same
 * eight raw strings.
 */
package com.welrovel.android.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import bundling.SettingsStrings
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

data class Page(
    @JsonProperty("imageName")
    var imageName: String = "",
    @JsonProperty("headerLabelText")
    private val _headerLabelText: String = "",
    @JsonProperty("primaryLabelText")
    private val _primaryLabelText: String = "",
    @JsonProperty("secondaryLabelText")
    private val _secondaryLabelText: String = "",
    @JsonProperty("primaryButtonText")
    private val _primaryButtonText: String = "",
    @JsonProperty("secondaryButtonText")
    private val _secondaryButtonText: String = "",
    @JsonProperty("secondaryButtonAction")
    private val _secondaryButtonAction: String = "",
    @JsonProperty("linkText")
    private val _linkText: String = ""
) : Parcelable {
    /**
     * Like every text getter below, this builds a new wrapper on each call with the raw string as
     * both arguments, and JsonIgnore keeps it out of the JSON property set.
     */
    @get:JsonIgnore
    val headerLabelText get() = SettingsStrings.NNSettingsString(_headerLabelText, _headerLabelText)

    @get:JsonIgnore
    val linkText get() = SettingsStrings.NNSettingsString(_linkText, _linkText)

    @get:JsonIgnore
    val primaryButtonText get() = SettingsStrings.NNSettingsString(_primaryButtonText, _primaryButtonText)

    @get:JsonIgnore
    val primaryLabelText get() = SettingsStrings.NNSettingsString(_primaryLabelText, _primaryLabelText)

    @get:JsonIgnore
    val secondaryButtonAction get() = SettingsStrings.NNSettingsString(_secondaryButtonAction, _secondaryButtonAction)

    @get:JsonIgnore
    val secondaryButtonText get() = SettingsStrings.NNSettingsString(_secondaryButtonText, _secondaryButtonText)

    @get:JsonIgnore
    val secondaryLabelText get() = SettingsStrings.NNSettingsString(_secondaryLabelText, _secondaryLabelText)

    /**
     * Nothing special such as a file descriptor is written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the eight constructor values in declaration order; createFromParcel reads them back
     * by position, so adding or reordering a field must change both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageName)
        out.writeString(_headerLabelText)
        out.writeString(_primaryLabelText)
        out.writeString(_secondaryLabelText)
        out.writeString(_primaryButtonText)
        out.writeString(_secondaryButtonText)
        out.writeString(_secondaryButtonAction)
        out.writeString(_linkText)

    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<Page> {
        /**
         * Each read is asserted non-null; strings written by writeToParcel are non-null, but a
         * null in that slot would throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Page {
            return Page(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Page?> = arrayOfNulls(size)
    }
}
