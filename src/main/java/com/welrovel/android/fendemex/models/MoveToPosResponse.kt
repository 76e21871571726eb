/*
 * Reads the single "TransactionBarcode" string from a JSON response.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class MoveToPosResponse(
    @param:JsonProperty("TransactionBarcode") val transactionBarcode: String,
)
