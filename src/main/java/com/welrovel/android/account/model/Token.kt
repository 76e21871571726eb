package com.welrovel.android.account.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds customer access tokens.
 */
data class Token(
    @JsonProperty("access_token")
    val accessToken: String,
    @JsonProperty("refresh_token")
    val refreshToken: String,
    @JsonProperty("customer_id")
    val customerId: String,
    @JsonProperty("enc_user_id")
    val encUserId: String,
    @JsonProperty("usid")
    val usid: String,
    @JsonProperty("refresh_token_expires_in")
    val maxAge: String
)
