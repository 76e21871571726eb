/*
 * Holds a label/value string pair that can pass through a Parcel. writeToParcel writes the label
 * and then the value, and Creator reads them back in that same order, so the two must stay in
 * step.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

data class CustomFormValues(
    var label: String,
    var value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(value)
    }

    class Creator : Parcelable.Creator<CustomFormValues> {
        override fun createFromParcel(parcel: Parcel): CustomFormValues {
            return CustomFormValues(
                label = parcel.readString()!!,
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CustomFormValues?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomFormValues> = Creator()
    }
}
