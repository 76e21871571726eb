/*
 * A card record from the backend. Its transactions and onboarding status arrive as JSON strings
 * nested inside the JSON, and JsonUtils decodes them on demand. It is Parcelable. writeToParcel
 * and CREATOR must keep the same field order, so any new property needs a matching write and read
 * in both. Status falls back to FAILED whenever decoding the nested onboarding JSON yields null.
 */
package com.welrovel.android.seldenex.model

import android.os.Parcel
import android.os.Parcelable
import app.net.JsonUtils
import com.fasterxml.jackson.annotation.JsonProperty

data class SeldeNex(
    @JsonProperty("last_modified")
    val lastModified: String,
    @JsonProperty("c_bcActive")
    val active: Boolean = false,
    @JsonProperty("c_bcBalance")
    val balance: Float = 0f,
    @JsonProperty("c_bcBarcode")
    val barcode: String = "",
    @JsonProperty("c_bcCardNumber")
    val cardNumber: String = "",
    // JSON-encoded RecentTransactions
    @JsonProperty("c_bcTransactions")
    private val transactions: String = "",
    // JSON-encoded SeldeNexOnboardingStatus
    @JsonProperty("c_bcOnboardingStatus")
    private val _onboardingStatus: String = ""
) : Parcelable {

    /**
     * Parsed again on every read, so a caller that needs it many times should keep the result.
     */
    val onboardingStatus: SeldeNexOnboardingStatus?
        get() = JsonUtils.`object`(_onboardingStatus, SeldeNexOnboardingStatus::class.java)
    val status: OnboardingStatus
        get() = onboardingStatus?.status ?: OnboardingStatus.FAILED

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lastModified)
        // The Boolean is stored as an int, 1 or 0. CREATOR reads any nonzero value back as true.
        out.writeInt((if (active) 1 else 0))
        out.writeFloat(balance)
        out.writeString(barcode)
        out.writeString(cardNumber)
        out.writeString(transactions)
        out.writeString(_onboardingStatus)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SeldeNex> {
            // Reads follow the order of writeToParcel exactly. The !! relies on every string
            // having been written non-null, as the constructor's string fields are all non-null.
            override fun createFromParcel(parcel: Parcel): SeldeNex = SeldeNex(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
            override fun newArray(size: Int): Array<SeldeNex?> = arrayOfNulls(size)
        }
    }

    /**
     * Unwraps the RecentTransactions container. It returns an empty list when either the decoded
     * object or its list is null.
     */
    fun deserialiseTransactions(): List<RecentTransaction> {
        val recentTransactions = JsonUtils.`object`(transactions, RecentTransactions::class.java)?.recentTransactions
        return if (recentTransactions == null) emptyList() else recentTransactions
    }
}
