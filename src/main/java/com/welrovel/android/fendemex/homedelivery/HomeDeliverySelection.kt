/*
 * Delivery choices, stored by name under the selectedDeliveryOption preference key.
 */
package com.welrovel.android.fendemex.homedelivery

import androidx.annotation.Keep

@Keep
enum class HomeDeliverySelection {
    YES, NO, DECIDE_LATER, NOT_SHOWN
}
