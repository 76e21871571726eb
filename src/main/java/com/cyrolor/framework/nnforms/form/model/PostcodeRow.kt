/*
 * Holds one value/label pair from the lookup's "Rows" array, and parcels it as two nullable
 * strings. Either string may be null.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a row in the response JSON received from an address lookup service
 */
data class PostcodeRow(
		@param:JsonProperty("Value") var value: String? = null,
		@param:JsonProperty("Label") val label: String? = null) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(value)
		out.writeString(label)
	}

	class Creator : Parcelable.Creator<PostcodeRow> {
		override fun createFromParcel(`in`: Parcel): PostcodeRow {
			// Kotlin evaluates arguments left to right, so the first string read becomes value.
			// This matches the order writeToParcel uses.
			return PostcodeRow(`in`.readString(), `in`.readString())
		}

		override fun newArray(size: Int): Array<PostcodeRow?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<PostcodeRow> = Creator()
	}
}
