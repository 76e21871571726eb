/*
 * Sales transaction summary built by its custom deserializer; the balance and the quantity are
 * kept as text.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = SalesTransactionDeserializer::class)
data class SalesTransaction(
    val storeId : String,
    val transactionId : String,
    val lineItems : List<LineItem>,
    val balance : String,
    val totalQuantity : String,
    val hasHomeDelivery : Boolean
)
