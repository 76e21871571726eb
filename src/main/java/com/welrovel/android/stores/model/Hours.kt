/*
 * Holds an opening-hours table: a title plus day rows, read from JSON by Jackson field names and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * mirror each other: the title first, then the row count, then each row in order.
 */
package com.welrovel.android.stores.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Hours(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("rows") val rows: List<Row> = listOf()
) : Parcelable {
    /**
     * Reads must follow the write order exactly, and the !! throws if a null title was written.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        rows = mutableListOf<Row>().apply {
            // The count comes from writeToParcel; for example, a 2 reads the next two Row records.
            repeat(parcel.readInt()) {
                add(
                    Row.CREATOR.createFromParcel(parcel)
                )
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(rows.size)
        rows.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hours> = object : Parcelable.Creator<Hours> {
            override fun createFromParcel(parcel: Parcel): Hours = Hours(parcel)

            override fun newArray(size: Int): Array<Hours?> = arrayOfNulls(size)
        }
    }
}
