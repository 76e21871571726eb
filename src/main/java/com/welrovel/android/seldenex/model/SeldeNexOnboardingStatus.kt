/*
 * Wraps the raw status string from JSON and maps it to OnboardingStatus. On each read it compares
 * the string against two values looked up through NNSettingsString. Only the raw string is
 * parcelled, so the mapping runs again after unparcelling.
 */
package com.welrovel.android.seldenex.model

import android.os.Parcel
import android.os.Parcelable
import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.annotation.JsonProperty

data class SeldeNexOnboardingStatus(
    @JsonProperty("status")
    private val _status: String?
) : Parcelable {

    // The raw status values come from the remote settings
    val status: OnboardingStatus
        get() = when (_status) {
            // A value that matches neither setting falls through to FAILED.
            NNSettingsString("SeldeNexOnboardingStatus") -> OnboardingStatus.ONBOARDING
            NNSettingsString("SeldeNexOnboardedStatus") -> OnboardingStatus.ONBOARDED
            else -> OnboardingStatus.FAILED
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SeldeNexOnboardingStatus> {
            // A null from readString is accepted, because _status is nullable.
            override fun createFromParcel(parcel: Parcel): SeldeNexOnboardingStatus = SeldeNexOnboardingStatus(parcel.readString())
            override fun newArray(size: Int): Array<SeldeNexOnboardingStatus?> = arrayOfNulls(size)
        }
    }
}
