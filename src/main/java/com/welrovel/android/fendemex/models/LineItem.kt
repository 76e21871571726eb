/*
 * Models the kinds of transaction line item. Jackson picks the subclass from the JSON "LineType"
 * property, and each registered subclass reads its data from "Payload".
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * A "LineType" value other than the three names below, or a missing one, yields the Unknown
 * singleton.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "LineType", defaultImpl = LineItem.Unknown::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = LineItem.Product::class, name = "Sale"),
    JsonSubTypes.Type(value = LineItem.Discount::class, name = "Discount"),
    JsonSubTypes.Type(value = LineItem.LoyaltyReward::class, name = "LoyaltyReward")
)
sealed class LineItem {
    data class Product(
        @param:JsonProperty("Payload") val payload: SalePayload,
        @field:JsonIgnore val showDelete: Boolean = true,
        @field:JsonIgnore val discounts: List<PromoPayload.DiscountPayload> = emptyList()
    ) : LineItem()

    class Discount(
        @param:JsonProperty("Payload") val payload: PromoPayload.DiscountPayload
    ) : LineItem()

    class LoyaltyReward(
        @param:JsonProperty("Payload") val payload: PromoPayload.LoyaltyRewardPayload
    ) : LineItem()

    /**
     * No type name is registered for this class, so no "LineType" value deserializes to it.
     */
    data class PendingProduct(
        val barcode: String,
        val quantity: Int = 0,
    ) : LineItem()
    object Unknown : LineItem()
}
