package com.welrovel.android.stores.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import bundling.SettingsStrings

/**
 * The entity containing information regarding the features
 * of an individual store.
 *
 * @param featureIcon The icon used for the specific setting.
 * @param featureName The setting that is attached to the icon.
 */
data class StoreFeature(
        /**
         * The icon used for the specific setting.
         */
        @JsonProperty("icnName")
        val featureIcon: String,
        /**
         * The name of the feature.
         */
        @JsonProperty("settingKey")
        private val featureName: String
) : Parcelable {

    /**
     * featureName is passed as both arguments. Being declared in the body, this value is not
     * parcelled; it is rebuilt from featureName whenever a feature is created, including from a
     * parcel.
     */
    val featureSetting = SettingsStrings.NNSettingsString(featureName, featureName)

    /**
     * Creates a store feature from the information written to a parcel.
     */
    companion object CREATOR : Parcelable.Creator<StoreFeature> {
        override fun createFromParcel(parcel: Parcel): StoreFeature {
            return StoreFeature(
                    featureIcon = parcel.readString()!!,
                    featureName = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StoreFeature?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Icon then name, matching the read order in createFromParcel. Both are read back as non-null
     * strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(featureIcon)
        dest.writeString(featureName)
    }
}
