/*
 * Chooses whether the basket screen opens for review or for scanning.
 */
package com.welrovel.android.fendemex.basket

import androidx.annotation.Keep

@Keep
enum class BasketMode { REVIEW, SCAN }
