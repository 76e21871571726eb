/*
 * Holds an address lookup result that Jackson reads from the "AddressList" and "Rows" JSON keys,
 * and lets it travel in an Android Parcel. writeToParcel and Creator.createFromParcel must keep
 * the same field order: the flag as an int, a presence marker for rows, then the row count and
 * each row.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents the response JSON received from an address lookup service
 */
data class PostcodeResponse(
		@param:JsonProperty("AddressList") var addressList: Boolean = false,
		@param:JsonProperty("Rows") val rows: List<PostcodeRow>? = null) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(if (addressList) 1 else 0)
		// The 0/1 marker keeps a null list apart from an empty one: an empty list writes 1 then a
		// count of 0.
		if (rows == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(rows.size)
			for (row in rows) {
				row.writeToParcel(out, flags)
			}
		}
	}

	class Creator : Parcelable.Creator<PostcodeResponse> {
		override fun createFromParcel(`in`: Parcel): PostcodeResponse {
			val addressList = `in`.readInt() != 0
			// A marker of 0 gives back null rather than an empty list.
			val rows: MutableList<PostcodeRow>? = if (`in`.readInt() == 0) null else {
				val size = `in`.readInt()
				val rows = ArrayList<PostcodeRow>(size)
				for (i in 0 until size) {
					rows.add(PostcodeRow.CREATOR.createFromParcel(`in`))
				}
				rows
			}
			return PostcodeResponse(addressList, rows)
		}

		override fun newArray(size: Int): Array<PostcodeResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {

		@JvmField val CREATOR: Parcelable.Creator<PostcodeResponse> = Creator()
	}
}
