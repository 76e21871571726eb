package com.welrovel.android.stores.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The entity containing information for a list of stores. Created to help with the mapping of
 * the API.
 *
 * @property stores The list of stores.
 */
data class StoreList(
        /**
         * The list of available stores.
         */
        @JsonProperty("stores")
        var stores: List<Store> = emptyList()
)
