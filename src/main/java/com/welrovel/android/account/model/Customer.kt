package com.welrovel.android.account.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds basic customer information.
 */
data class Customer(
    @JsonProperty("customer_no")
    val customerNumber: String,
    @JsonProperty("email")
    val email: String?,
    @JsonProperty("first_name")
    val firstName: String?,
    @JsonProperty("last_name")
    val lastName: String?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("customer_id")
    val customerId: String?,
    @JsonProperty("c_hasSeldeNexCheckSucceed")
    val seldeNexServiceAlive: Boolean = false,
    @JsonProperty("c_hasLinkedSeldeNex")
    val hasLinkedSeldeNex: Boolean = false
)
