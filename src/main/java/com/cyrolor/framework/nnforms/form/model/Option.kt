/*
 * Describes one selectable choice that Jackson fills in and FormRow nests in its parcel data. Its
 * three strings are parcelled in declaration order. The label is looked up from labelSettingsKey
 * through SettingsValues each time it is read.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyrolor.framework.nnbase.contentfilter.FilterableContent

import app.settings.SettingsValues

data class Option(
    @JsonProperty("imageUrl")
    var imageURL: String = "",
    @JsonProperty("labelSettingsKey")
    private var labelSettingsKey: String = "",
    @JsonProperty("value")
    var value: String = "",
) : FilterableContent(), Parcelable {

    /**
     * The positional arguments follow writeToParcel's order: imageURL, labelSettingsKey, value. A
     * null string here throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    val label: String
        get() {
            val ss = labelSettingsKey
            // The key is passed as both arguments.
            return SettingsValues.string(ss, ss)
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageURL)
        out.writeString(labelSettingsKey)
        out.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

}
