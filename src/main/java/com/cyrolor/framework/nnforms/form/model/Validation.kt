/*
 * Holds a form row's optional validation rules, read from the form JSON by Jackson with unknown
 * keys skipped, and carries them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel list the same sixteen fields as strings in one fixed order, and
 * CREATOR uses that constructor to rebuild an equal copy. Any field added or moved must change in
 * both lists together.
 */
package com.cyrolor.framework.nnforms.form.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The validation rules of a form row, as app.forms2.FormValidator and the date picker read them.
 * Every rule is optional; counts are kept as the strings the form JSON holds. Dates are
 * dd/MM/yyyy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Validation(
    @JsonProperty("regex") val regex: String? = null,
    @JsonProperty("compare") val compare: String? = null,
    @JsonProperty("maximumCharacters") val maximumCharacters: String? = null,
    @JsonProperty("minimumCharacters") val minimumCharacters: String? = null,
    @JsonProperty("maxNumeric") val maxNumeric: String? = null,
    @JsonProperty("minNumeric") val minNumeric: String? = null,
    @JsonProperty("maxLetters") val maxLetters: String? = null,
    @JsonProperty("minLetters") val minLetters: String? = null,
    @JsonProperty("maxLowerCase") val maxLowerCase: String? = null,
    @JsonProperty("minLowerCase") val minLowerCase: String? = null,
    @JsonProperty("maxUpperCase") val maxUpperCase: String? = null,
    @JsonProperty("minUpperCase") val minUpperCase: String? = null,
    @JsonProperty("maxSymbol") val maxSymbol: String? = null,
    @JsonProperty("minSymbol") val minSymbol: String? = null,
    @JsonProperty("minimumDate") val minimumDate: String? = null,
    @JsonProperty("maximumDate") val maximumDate: String? = null
) : Parcelable {

    /**
     * Reads the rules in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        regex = parcel.readString(),
        compare = parcel.readString(),
        maximumCharacters = parcel.readString(),
        minimumCharacters = parcel.readString(),
        maxNumeric = parcel.readString(),
        minNumeric = parcel.readString(),
        maxLetters = parcel.readString(),
        minLetters = parcel.readString(),
        maxLowerCase = parcel.readString(),
        minLowerCase = parcel.readString(),
        maxUpperCase = parcel.readString(),
        minUpperCase = parcel.readString(),
        maxSymbol = parcel.readString(),
        minSymbol = parcel.readString(),
        minimumDate = parcel.readString(),
        maximumDate = parcel.readString()
    )

    /**
     * Parcels carry no field names, so position alone matches each value to its field: a field
     * written here but not read back would shift every later read, putting minimumDate's value
     * into maximumDate.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A missing rule is written as a null string and read back as null, so unset rules stay
        // unset.
        out.writeString(regex)
        out.writeString(compare)
        out.writeString(maximumCharacters)
        out.writeString(minimumCharacters)
        out.writeString(maxNumeric)
        out.writeString(minNumeric)
        out.writeString(maxLetters)
        out.writeString(minLetters)
        out.writeString(maxLowerCase)
        out.writeString(minLowerCase)
        out.writeString(maxUpperCase)
        out.writeString(minUpperCase)
        out.writeString(maxSymbol)
        out.writeString(minSymbol)
        out.writeString(minimumDate)
        out.writeString(maximumDate)
    }

    /**
     * No file descriptors are written, only strings, so there are no special contents to flag.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up to
     * unparcel a Validation.
     */
    companion object CREATOR : Parcelable.Creator<Validation> {
        override fun createFromParcel(parcel: Parcel): Validation = Validation(parcel)

        /**
         * The framework fills this array of nulls itself, for example a size of 3 gives three null
         * slots.
         */
        override fun newArray(size: Int): Array<Validation?> = arrayOfNulls(size)
    }
}
