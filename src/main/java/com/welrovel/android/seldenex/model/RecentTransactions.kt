/*
 * Wraps the JSON transactions array in a nullable list that defaults to empty.
 */
package com.welrovel.android.seldenex.model

import com.fasterxml.jackson.annotation.JsonProperty

data class RecentTransactions(
    @JsonProperty("transactions")
    val recentTransactions: List<RecentTransaction>? = listOf()
)
