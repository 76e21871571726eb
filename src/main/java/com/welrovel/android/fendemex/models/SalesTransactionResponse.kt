/*
 * Wrapper for the response's top-level SalesTransaction JSON property.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

data class SalesTransactionResponse(@JsonProperty("SalesTransaction")val transaction: SalesTransaction)
