package com.welrovel.android.fendemex.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A simple POJO representing parts of the store config API response
 *
 * @property storeId the store's ID
 * @property fendeMexEnabled whether scan & go is enabled
 * @property shopAndGoEnabled whether shop & go is enabled
 * @property homeDeliveryEnabled whether home delivery is enabled
 * @property slotSelectionEnabled whether slot selection is enabled
 * @property slotAvailabilityBuffer available slot buffer time
 * @property slotClosureBuffer slot closure buffer time
 * @property slotCountdownExpiry slot countdown expiry time
 * @property slotCountdownWarning slot countdown warning time
 */
data class StoreConfig(
    @JsonProperty("storeId")
    val storeId: String,
    @JsonProperty("fendeMexEnabled")
    val fendeMexEnabled: Boolean,
    @JsonProperty("shopAndGoEnabled")
    val shopAndGoEnabled: Boolean,
    @JsonProperty("homeDeliveryEnabled")
    val homeDeliveryEnabled: Boolean,
    @JsonProperty("slotSelectionEnabled")
    val slotSelectionEnabled: Boolean,
    @JsonProperty("slotAvailabilityBuffer")
    val slotAvailabilityBuffer: Long,
    @JsonProperty("slotClosureBuffer")
    val slotClosureBuffer: Long,
    @JsonProperty("slotCountdownExpiry")
    val slotCountdownExpiry: Long,
    @JsonProperty("slotCountdownWarning")
    val slotCountdownWarning: Long
) : Parcelable {
    /**
     * An instantiator for [StoreConfig]
     */
    class Creator : Parcelable.Creator<StoreConfig> {
        override fun createFromParcel(parcel: Parcel): StoreConfig {
            // Arguments are read in exactly the order writeToParcel writes them, because a Parcel
            // carries values by position, not by name.
            return StoreConfig(
                storeId = parcel.readString(),
                fendeMexEnabled = parcel.readInt() != 0,
                shopAndGoEnabled = parcel.readInt() != 0,
                homeDeliveryEnabled = parcel.readInt() != 0,
                slotSelectionEnabled = parcel.readInt() != 0,
                slotAvailabilityBuffer = parcel.readLong(),
                slotClosureBuffer = parcel.readLong(),
                slotCountdownExpiry = parcel.readLong(),
                slotCountdownWarning = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<StoreConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreConfig> = Creator()
    }

    /**
     * No file descriptors are written, so there are no special contents to flag.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written in a fixed order that createFromParcel reads back in; adding,
        // removing or reordering a field here needs the same change there.
        out.run {
            writeString(storeId)
            // Parcel gets each Boolean as an Int, 1 for true and 0 for false; reading treats any
            // non-zero as true.
            writeInt(if (fendeMexEnabled) 1 else 0)
            writeInt(if (shopAndGoEnabled) 1 else 0)
            writeInt(if (homeDeliveryEnabled) 1 else 0)
            writeInt(if (slotSelectionEnabled) 1 else 0)
            writeLong(slotAvailabilityBuffer)
            writeLong(slotClosureBuffer)
            writeLong(slotCountdownExpiry)
            writeLong(slotCountdownWarning)
        }
    }
}
