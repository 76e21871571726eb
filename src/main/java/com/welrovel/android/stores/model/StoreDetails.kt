package com.welrovel.android.stores.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

/**
 * Entity containing information about a particular store. This model has
 * also been implements parcelable to allow for easy passing between activities via
 * an intent.
 *
 * @property hours The hours of open for the store.
 * @property featureList The features of the store.
 * @param lat The latitude of the store.
 * @param lng The longitude of the store.
 * @param city The city that the store is located in.
 * @param region The region that the store is located in.
 * @param address1 The first line of the stores address.
 * @param address2 The second line of the stores address.
 * @param fullAddress The full address of the store.
 */
data class StoreDetails(
        /**
         * The storeId used for identifying the store.
         */
        @JsonProperty("storeId")
        val storeId: String = "",
        /**
         * The latitude of the store.
         */
        @JsonProperty("lat")
        val lat: Double = 0.0,
        /**
         * The longitude of the store.
         */
        @JsonProperty("lng")
        val lng: Double = 0.0,
        /**
         * The name of the store.
         */
        @JsonProperty("name")
        val name: String = "",
        /**
         * The region that the store is located in.
         */
        @JsonProperty("region")
        val region: String = "",
        /**
         * The first line of the addess of the store.
         */
        @JsonProperty("address1")
        val address1: String = "",
        /**
         * The second line of the address of the store.
         */
        @JsonProperty("address2")
        val address2: String?,
        /**
         * The city that the store is located in.
         */
        @JsonProperty("city")
        val city: String = "",
        /**
         * The postcode of the store.
         */
        @JsonProperty("postcode")
        val postCode: String = "",
        /**
         * The full address of the store.
         */
        @JsonProperty("fullAddress")
        val fullAddress: String = "",
        /**
         * The phone number of the store.
         */
        @JsonProperty("phone")
        val phone: String = "",
        /**
         * The hours of operation for the store.
         */
        @JsonProperty("hours")
        val hours: Hours? = null,
        /**
         * The features of the store.
         */
        @JsonProperty("storeFeatures")
        val featureList: ArrayList<StoreFeature> = ArrayList()
) : Parcelable {

    /**
     * Creates store details from the information written to a parcel.
     */
    companion object CREATOR : Parcelable.Creator<StoreDetails> {

        /**
         * Fields are read in exactly the order writeToParcel writes them, so any field added,
         * removed or moved must change both methods together. Only address2 may come back null;
         * every other string is asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel): StoreDetails {
            return StoreDetails(
                    storeId = parcel.readString()!!,
                    lat = parcel.readDouble(),
                    lng = parcel.readDouble(),
                    name = parcel.readString()!!,
                    region = parcel.readString()!!,
                    address1 = parcel.readString()!!,
                    address2 = parcel.readString(),
                    city = parcel.readString()!!,
                    postCode = parcel.readString()!!,
                    fullAddress = parcel.readString()!!,
                    phone = parcel.readString()!!,
                    hours = if (parcel.readInt() == 0) null else Hours.CREATOR.createFromParcel(parcel),
                    featureList = ArrayList(with(parcel.readInt()) { MutableList(this) { StoreFeature.CREATOR.createFromParcel(parcel) } })
            )
        }

        override fun newArray(size: Int): Array<StoreDetails?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel field for field, since a parcel carries no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(storeId)
        dest.writeDouble(lat)
        dest.writeDouble(lng)
        dest.writeString(name)
        dest.writeString(region)
        dest.writeString(address1)
        dest.writeString(address2)
        dest.writeString(city)
        dest.writeString(postCode)
        dest.writeString(fullAddress)
        dest.writeString(phone)
        // A 0 or 1 flag comes before hours so the reader knows whether Hours data follows; without
        // it a null hours could not be told apart from the next value.
        if (hours == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            hours.writeToParcel(dest, flags)
        }
        // The feature count comes first so the reader knows how many entries to read. For example,
        // two features write 2 and then two entries, and an empty list writes only 0 and reads
        // back empty.
        dest.writeInt(featureList.size)
        featureList.forEach { it.writeToParcel(dest, flags) }
    }
}
