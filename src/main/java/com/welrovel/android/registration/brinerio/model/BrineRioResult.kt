/*
 * Wraps the response's "Items" array as a list of BrineRioContainer.
 */
package com.welrovel.android.registration.brinerio.model

import com.fasterxml.jackson.annotation.JsonProperty

data class BrineRioResult(@JsonProperty("Items") val items: List<BrineRioContainer>)
