/*
 * Holds one account address read from JSON through Jackson property names and passed between
 * Android components as a Parcelable. Its computed properties build display text from the fields
 * through one private helper that drops null or empty parts, trims the rest and joins them with a
 * separator.
 */
package com.welrovel.android.account.address.model

import android.os.Parcelable
import bundling.SettingsStrings
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(
        @JsonProperty("title") val title: String?,
        @JsonProperty("first_name") val firstName: String?,
        @JsonProperty("last_name") val lastName: String?,
        @JsonProperty("address_id") val addressId: String,
        @JsonProperty("address1") val addressOne: String,
        @JsonProperty("address2") val addressTwo: String = "",
        @JsonProperty("city") val city: String? = "",
        @JsonProperty("postal_code") val postalCode: String? = "",
        @JsonProperty("country_code") val countryCode: String? = "",
        @JsonProperty("state_code") val stateCode: String? = "",
        @JsonProperty("phone") val phoneNumber: String = "",
        @JsonProperty("preferred") val preferredAddress: Boolean = false,
        @JsonProperty("creation_date") val creationDate: String
) : Parcelable {

        val customerName: String
                get() =
                        formatAddress(listOf(firstName, lastName), " ")

        /**
         * The separator comes from a SettingsStrings lookup keyed "HomeDeliveryStreetSeparator"
         * rather than a fixed literal.
         */
        val homeDeliveryStreet: String
                get() =
                        formatAddress(listOf(addressOne, addressTwo), SettingsStrings.NNSettingsString("HomeDeliveryStreetSeparator"))

        val fullSingleAddress: String
                get() =
                        formatAddress(listOf(addressOne, addressTwo, city, stateCode, postalCode), ", ")

        /**
         * Leaves out addressOne, e.g. addressTwo "Apt 4", city " Leeds ", stateCode null,
         * postalCode "LS1" gives "Apt 4, Leeds, LS1".
         */
        val partialSingleAddress: String
                get() =
                        formatAddress(listOf(addressTwo, city, stateCode, postalCode), ", ")

        // Joins the non-empty items, each trimmed, with the given separator.
        private fun formatAddress(addressItems: List<String?>, separator: String): String {
                return addressItems
                        .filter {
                                // Filtering runs before trimming, so a whitespace-only part passes
                                // and joins as an empty entry, e.g. "a", "  ", "b" gives "a, , b".
                                !it.isNullOrEmpty()
                        }.joinToString(separator) {
                                it?.trim() ?: ""
                        }
        }
}
