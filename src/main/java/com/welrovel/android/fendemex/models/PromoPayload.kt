/*
 * Defines the promotion payloads carried by discount and loyalty-reward line items. Each variant
 * fills a settings template with its amount's currency text and picks a description by type code.
 * When a description is missing, it falls back to the first one.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty
import app.ui.toFormattedCurrency
import bundling.SettingsStrings.NNSettingsString

sealed class PromoPayload {
    data class DiscountPayload(
        @param:JsonProperty("DiscountId") val discountId: String = "",
        @param:JsonProperty("Amount") val amount: Double,
        @param:JsonProperty("RewardType") val rewardType: String = "",
        @param:JsonProperty("Description") private val _descriptions: List<LineItemDescription>

    ) : PromoPayload() {
        /**
         * Math.abs drops the sign, so amounts of -2.5 and 2.5 put the same text into {VALUE}.
         */
        override val formattedAmount: String
            get() = NNSettingsString(
                "SeldeNexNegativeTransaction",
                mapOf("{VALUE}" to Math.abs(amount).toFormattedCurrency())
            )

        // Falls back to the first description when none has the requested type.
        override fun getDescription(type: String): String? {
            // Returns null only when the description list is empty.
            return _descriptions.firstOrNull { it.typeCode == type  }?.value ?: _descriptions.firstOrNull()?.value
        }
    }

    data class LoyaltyRewardPayload(
        @param:JsonProperty("PromotionId") val promotionId: String = "",
        @param:JsonProperty("Amount") val amount: Double = 0.0,
        @param:JsonProperty("Description") private val _descriptions: List<LineItemDescription>
    ) : PromoPayload() {
        /**
         * A zero amount gives an empty string rather than a formatted value, unlike
         * DiscountPayload.
         */
        override val formattedAmount: String
            get() = if (amount == 0.0) "" else NNSettingsString(
                "SeldeNexNegativeTransaction",
                mapOf("{VALUE}" to Math.abs(amount).toFormattedCurrency())
            )

        // Falls back to the first description when none has the requested type.
        override fun getDescription(type: String): String? {
            return _descriptions.firstOrNull { it.typeCode == type  }?.value ?: _descriptions.firstOrNull()?.value
        }
    }

    abstract val formattedAmount: String

    /**
     * Overrides inherit this default, which reads the type from a setting on each call that omits
     * the argument.
     */
    abstract fun getDescription(type: String = NNSettingsString("FendeMexLineItemDescriptionType")): String?
}
