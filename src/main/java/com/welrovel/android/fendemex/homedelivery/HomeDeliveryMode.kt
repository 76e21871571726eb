/*
 * Entry point of slot selection; CHECKOUT sends a booking on to the POS screen.
 */
package com.welrovel.android.fendemex.homedelivery

import androidx.annotation.Keep

@Keep
enum class HomeDeliveryMode { START_OF_JOURNEY, CHECKOUT }
