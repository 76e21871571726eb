/*
 * Holds a card's data and its transactions in a shape that Jackson can map, built either from JSON
 * or from a SeldeNex record through the secondary constructor. The getters flatten the nullable
 * card data for callers. They give empty strings, FAILED status and a balance passed through
 * NumberUtils.orZero.
 */
package com.welrovel.android.seldenex.model

import com.fasterxml.jackson.annotation.JsonProperty
import app.ui.NumberUtils

data class Realm2SeldeNex(
        @JsonProperty("cardData")
        val cardData: CardData?,
        @JsonProperty("transactions")
        val transactions: List<RecentTransaction>?
) {

    /**
     * Decodes the record's JSON-encoded transactions once, here. A missing onboarding status
     * becomes a wrapper around null, so CardData's non-null field is still filled.
     */
    constructor(seldeNex: SeldeNex) : this(
            CardData(seldeNex.cardNumber, seldeNex.barcode, seldeNex.balance,
                    seldeNex.onboardingStatus ?: SeldeNexOnboardingStatus(null)),
            seldeNex.deserialiseTransactions()
    )

    val cardNumber: String
        get() = cardData?.cardNumber ?: ""

    val barcode: String
        get() = cardData?.barcode ?: ""

    val balance: Float
        get() = NumberUtils.orZero(cardData?.balance)

    /**
     * FAILED covers both absent card data and a status that maps to nothing known.
     */
    val onboardingStatus: OnboardingStatus
        get() = cardData?.onboardingStatus?.status ?: OnboardingStatus.FAILED

    data class CardData(
            @JsonProperty("cardNumber")
            val cardNumber: String?,
            @JsonProperty("barcode")
            val barcode: String?,
            @JsonProperty("balance")
            val balance: Float?,
            @JsonProperty("onboardingStatus")
            val onboardingStatus: SeldeNexOnboardingStatus
    )
}
