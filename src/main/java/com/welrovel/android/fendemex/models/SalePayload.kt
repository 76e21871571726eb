/*
 * Jackson model of one sold line item. The quantity and extended amount arrive as wrapper objects
 * and are exposed as plain values, and a description is chosen by its type code.
 */
package com.welrovel.android.fendemex.models

import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.annotation.JsonProperty

data class SalePayload(
        @JsonProperty("ItemId") val itemId : String,
        @JsonProperty("Barcode") val barcode: String,
        @JsonProperty("Quantity") private val _quantity : LineItemQuantity,
        @JsonProperty("ExtendedAmount") private val _price : LineItemPrice,
        @JsonProperty("Description") private val _descriptions : List<LineItemDescription>
) {
    val quantity: Int
        get() = _quantity.value

    val totalPrice: String
        get() = _price.value

    fun getDescription(type : String = NNSettingsString("FendeMexLineItemDescriptionType")) : String? {
        // A description whose type code matches wins, otherwise the first one is used; an empty
        // list gives null.
        return _descriptions.firstOrNull { it.typeCode == type }?.value ?: _descriptions.firstOrNull()?.value
    }
}
