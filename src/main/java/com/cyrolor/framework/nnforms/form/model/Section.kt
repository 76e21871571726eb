/*
 * Holds a form section read from JSON: its rows plus the settings keys for its title and footer.
 * The display text is looked up in SettingsValues each time it is read, not stored. Parcelling
 * writes the row count, each FormRow, then the two keys, and createFromParcel reads them back in
 * that order.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyrolor.framework.nnbase.contentfilter.FilterableContent

import app.settings.SettingsValues

/**
 * Represents a section in a [Form], including a list of rows, names, etc.
 */
data class Section(
		@param:JsonProperty("rows") var rows: List<FormRow> = emptyList(),
		@param:JsonProperty("sectionNameSettingsKey") private val sectionNameSettingsKey: String = "",
		@param:JsonProperty("sectionFooterSettingsKey") private val sectionFooterSettingsKey: String = "") : FilterableContent(), Parcelable {

	/**
	 * This getter runs on every access and passes the key as both arguments to
	 * SettingsValues.string.
	 */
	val sectionName: String
		get() = SettingsValues.string(sectionNameSettingsKey, sectionNameSettingsKey)

	fun getSectionFooter(): String {
		return SettingsValues.string(sectionFooterSettingsKey, sectionFooterSettingsKey)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(rows.size)
		for (row in rows) {
			row.writeToParcel(out, flags)
		}
		out.writeString(sectionNameSettingsKey)
		out.writeString(sectionFooterSettingsKey)
	}

	class Creator : Parcelable.Creator<Section> {
		override fun createFromParcel(`in`: Parcel): Section {
			val rowCount = `in`.readInt()
			// The list is sized to rowCount, which was read from the first int written.
			val rows: MutableList<FormRow> = ArrayList(rowCount)
			for (i in 0 until rowCount) {
				rows.add(FormRow.CREATOR.createFromParcel(`in`))
			}
			// The !! relies on writeToParcel having written the keys from non-null String fields.
			// A null read here would throw NullPointerException.
			val sectionNameSettingsKey = `in`.readString()!!
			val sectionFooterSettingsKey = `in`.readString()!!
			return Section(rows, sectionNameSettingsKey, sectionFooterSettingsKey)
		}

		override fun newArray(size: Int): Array<Section?> {
			return arrayOfNulls(size)
		}
	}

	companion object {

		@JvmField val CREATOR: Parcelable.Creator<Section> = Creator()
	}
}
