/*
 * Holds one row of an opening-hours table: the day, its times, and a flag for today. It is mapped
 * from JSON by Jackson field names and parcelled as times, then the flag, then day. The Parcel
 * constructor reads back in that same order.
 */
package com.welrovel.android.stores.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Row(
    @JsonProperty("times") val times: String = "",
    @JsonProperty("today") val today: Boolean = false,
    @JsonProperty("day") val day: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        times = parcel.readString()!!,
        today = parcel.readInt() != 0,
        day = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(times)
        // A Parcel has no boolean writer here, so the flag is stored as 1 or 0; on read, any
        // nonzero value becomes true.
        parcel.writeInt(if (today) 1 else 0)
        parcel.writeString(day)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Row> = object : Parcelable.Creator<Row> {
            override fun createFromParcel(parcel: Parcel): Row = Row(parcel)

            override fun newArray(size: Int): Array<Row?> = arrayOfNulls(size)
        }
    }
}
