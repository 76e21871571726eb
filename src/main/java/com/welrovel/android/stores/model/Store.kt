/*
 * Holds one store's location and address, read from JSON through Jackson, and hands it to map
 * clustering as a ClusterItem and between Android components as a Parcelable. Distance is stored
 * in metres and is converted and formatted on each call, using the miles_preference setting, which
 * defaults to miles. The address helpers join only the non-empty parts. writeToParcel and CREATOR
 * must handle the fields in the same order.
 */
package com.welrovel.android.stores.model

import android.os.Parcel
import android.os.Parcelable
import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import telemetry.Preferences.getBoolean
import app.ui.BooleanUtils.then

data class Store(
    @JsonProperty("lat") var lat: Double = 0.0,
    @JsonProperty("lng") var lng: Double = 0.0,
    @JsonProperty("name") var name: String = "",
    @JsonProperty("storeId") var storeId: String = "",
    @JsonProperty("region") var region: String = "",
    @JsonProperty("address1") var address1: String = "",
    @JsonProperty("address2") var address2: String? = "",
    @JsonProperty("town") var town: String = "",
    @JsonProperty("postcode") var postcode: String = "",
    @JsonProperty("fullAddress") var fullAddress: String = "",
    @JsonIgnore var distanceInMetres: Double = 0.0,
) : Parcelable, ClusterItem {

    /**
     * Multiplies by the metres-to-miles factor when the preference is on, and by 0.001 for
     * kilometres otherwise; for example, 1609.344 m gives about 1.0 mile and 1500 m gives 1.5 km.
     */
    private fun distanceInPreferredUnit() : Double {
        // using miles by default
        return distanceInMetres * ( if (getBoolean("miles_preference",true)) 0.000621371192 else 0.001 )
    }

    fun distanceFormatted() : String {
        // Picks the miles or kilometres string key from the same preference, then fills its
        // {DISTANCE} placeholder with the converted value, formatted through the
        // StoreDistanceDisplayFormat string.
        return NNSettingsString(getBoolean("miles_preference",true).then { "StoreDistanceInMiles" } ?: "StoreDistanceInKM", mapOf("{DISTANCE}" to String.format(NNSettingsString("StoreDistanceDisplayFormat"), distanceInPreferredUnit())))
    }

    fun formattedAddressFirstLine() : String {
        // Drops null or empty parts, so address1 "1 High St" with a null address2 gives "1 High
        // St", and two empty parts give "".
        return listOf(address1,address2).filterNot{ it.isNullOrEmpty()}.joinToString (", ")
    }

    fun formattedFullAddress() : String {
        // Puts each non-empty part on its own line, so an empty first line leaves no blank line.
        return listOf(formattedAddressFirstLine(),town,postcode).filter { it.isNotEmpty() }.joinToString("\n")
    }

    override fun getPosition(): LatLng {
        return LatLng(lat, lng)
    }

    /**
     * The clustering snippet carries the store id, not address text.
     */
    override fun getSnippet(): String? {
        return storeId
    }

    /**
     * Stores are drawn at the map's default z-index.
     */
    override fun getZIndex(): Float? = null

    override fun getTitle(): String? {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the reads in createFromParcel. distanceInMetres is parcelled even
     * though JSON ignores it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(lat)
        out.writeDouble(lng)
        out.writeString(name)
        out.writeString(storeId)
        out.writeString(region)
        out.writeString(address1)
        out.writeString(address2)
        out.writeString(town)
        out.writeString(postcode)
        out.writeString(fullAddress)
        out.writeDouble(distanceInMetres)
    }

    companion object {
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<Store> = object : Parcelable.Creator<Store> {

            override fun createFromParcel(parcel: Parcel): Store {
                // Only address2 may be read back as null; a null in any other string field throws
                // here.
                return Store(lat = parcel.readDouble(),
                    lng = parcel.readDouble(),
                    name = parcel.readString()!!,
                    storeId = parcel.readString()!!,
                    region = parcel.readString()!!,
                    address1 = parcel.readString()!!,
                    address2 = parcel.readString(),
                    town = parcel.readString()!!,
                    postcode = parcel.readString()!!,
                    fullAddress = parcel.readString()!!,
                    distanceInMetres = parcel.readDouble())
            }

            override fun newArray(size: Int): Array<Store?> {
                return arrayOfNulls(size)
            }
        }
    }
}
