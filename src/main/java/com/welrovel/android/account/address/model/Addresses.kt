/*
 * Wraps a JSON list of addresses with the total the response reports, and orders them for display.
 */
package com.welrovel.android.account.address.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Addresses(
        @JsonProperty("data") val addressList: List<Address> = listOf(),
        @JsonProperty("total") val count: Int = 0
) {
        /**
         * Preferred addresses come first, since true sorts above false descending; ties put later
         * creationDate strings first by text order. It returns a new list and leaves addressList
         * as it was.
         */
        fun sortedAddresses(): MutableList<Address> =
                addressList
                        .sortedWith(
                                compareByDescending<Address> { it.preferredAddress }.thenByDescending { it.creationDate }
                        )
                        .toMutableList()
}
