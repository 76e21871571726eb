/*
 * Holds one payment method id read from JSON, defaulting to an empty string.
 */
package com.welrovel.android.ordercomplete.model

import com.fasterxml.jackson.annotation.JsonProperty

data class PaymentInstrument(
        @JsonProperty("payment_method_id")
        val paymentMethodId: String? = ""
)
