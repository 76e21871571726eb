/*
 * Jackson-mapped configuration root that holds the list of store configs.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class FendeMexConfig(@JsonProperty("stores") val stores: List<StoreConfig>)
