/*
 * Holds a whole form as a list of sections, taken from the JSON "sections" array and passed
 * through Parcels. writeToParcel writes the count and then each section. The Parcel constructor
 * reads them back in the same order through Section.CREATOR.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class FullForm(
    @JsonProperty("sections")
    val form: List<Section> = listOf()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        form = ArrayList<Section>().apply {
            // This count comes from writeToParcel; a count of zero gives an empty form.
            val formLength = parcel.readInt()
            for (@Suppress("UNUSED_PARAMETER") i in  0 until formLength) {
                add(Section.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(form.size)
        form.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FullForm> {
        override fun createFromParcel(parcel: Parcel): FullForm {
            return FullForm(parcel)
        }

        override fun newArray(size: Int): Array<FullForm?> {
            return arrayOfNulls(size)
        }
    }

}
