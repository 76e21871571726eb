/*
 * Holds one form row that Jackson reads from JSON and that Android components pass to each other
 * as a Parcelable. The label, the placeholder and the default checkbox state are not stored
 * directly. Getters look them up through SettingsStrings from stored keys each time they are read.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, so
 * adding a field means changing both in step.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyrolor.framework.nnbase.contentfilter.FilterableContent

import bundling.SettingsStrings

data class FormRow(
    @JsonProperty("type")
    val type: String,
    @JsonProperty("options")
    val options: List<Option> = emptyList(),
    @JsonProperty("formField")
    val formField: String = "",
    @JsonProperty("isRequired")
    val isRequired: Boolean = false,
    @JsonProperty("validation")
    val validation: Validation? = null,
    @JsonProperty("labelSettingsKey")
    private val labelSettingsKey: String = "",
    @JsonProperty("placeHolderSettingsKey")
    private val placeHolderSettingsKey: String = "",
    @JsonProperty("dateFormatDisplaySettingKey")
    val dateFormatDisplay: String? = null,
    @JsonProperty("other")
    val other: Map<String, String> = emptyMap(),
    @JsonProperty("selected")
    val selected: String? = null,
    @JsonProperty("unselected")
    val unselected: String? = null,
    @JsonProperty("defaultCheckboxState")
    private val _defaultCheckboxState: Boolean = false,
    @JsonProperty("defaultCheckboxStateKey")
    private val defaultCheckboxStateKey: String = "",
) : FilterableContent(), Parcelable {

    /**
     * Rebuilds a row from data written by writeToParcel. Each readString()!! throws if the stored
     * string is null, so only dateFormatDisplay, selected and unselected may be parcelled as null.
     */
    constructor(parcel: Parcel) : this(
        type = parcel.readString()!!,
        options = ArrayList<Option>().apply {
            // This is the length prefix written before the options. With 2 options, it reads 2 and
            // then three strings for each Option.
            val optionsLength = parcel.readInt()
            for (@Suppress("UNUSED_PARAMETER") i in 0 until optionsLength) {
                add(Option.createFromParcel(parcel))
            }
        },
        formField = parcel.readString()!!,
        isRequired = parcel.readInt() != 0,
        validation = if (parcel.readInt() == 0) null else Validation.createFromParcel(
            parcel
        ),
        labelSettingsKey = parcel.readString()!!,
        placeHolderSettingsKey = parcel.readString()!!,
        dateFormatDisplay = parcel.readString(),
        other = mutableMapOf<String, String>().also {
            // Reads the count of key/value pairs, then each pair as key first and value second,
            // matching the loop in writeToParcel.
            val optionsLength = parcel.readInt()
            for (@Suppress("UNUSED_PARAMETER") i in 0 until optionsLength) {
                it[parcel.readString()!!] = parcel.readString()!!
            }
        },
        selected = parcel.readString(),
        unselected = parcel.readString(),
        _defaultCheckboxState = parcel.readInt() != 0,
        defaultCheckboxStateKey = parcel.readString()!!,
    )

    /**
     * Not cached: each read asks SettingsStrings with defaultCheckboxStateKey and passes the JSON
     * default as the second argument.
     */
    val defaultCheckboxState: Boolean
        get() {
            return SettingsStrings.NNSettingsBool(defaultCheckboxStateKey , _defaultCheckboxState)
        }

    val label: String
        get() {
            // The stored key is passed as both arguments.
            val nn = labelSettingsKey
            return SettingsStrings.NNSettingsString(nn, nn)
        }

    val placeHolder: String
        get() {
            val ss = placeHolderSettingsKey
            return SettingsStrings.NNSettingsString(ss, ss)
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        // The size goes before the elements so the reader knows how many Option entries follow.
        out.writeInt(options.size)
        options.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(formField)
        out.writeInt(if (isRequired) 1 else 0)
        // A presence flag is written first so the reader can tell a null validation from a
        // parcelled one.
        if (validation != null) {
            out.writeInt(1)
            validation.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(labelSettingsKey)
        out.writeString(placeHolderSettingsKey)
        out.writeString(dateFormatDisplay)
        // Pairs are written key then value. The reader puts them into mutableMapOf, which keeps
        // insertion order.
        out.writeInt(other.size)
        other.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }
        out.writeString(selected)
        out.writeString(unselected)
        // The raw JSON default is written, not the looked-up defaultCheckboxState, so the reader
        // looks it up again on read.
        out.writeInt(if (_defaultCheckboxState) 1 else 0)
        out.writeString(defaultCheckboxStateKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It must be named CREATOR because Android looks for that static field on every Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<FormRow> {
        override fun createFromParcel(parcel: Parcel): FormRow {
            return FormRow(parcel)
        }

        override fun newArray(size: Int): Array<FormRow?> {
            return arrayOfNulls(size)
        }
    }
}
