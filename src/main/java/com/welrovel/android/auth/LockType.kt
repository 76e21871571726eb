/*
 * Lists the three lock modes that AuthenticationActivity switches on at startup.
 */
package com.welrovel.android.auth

import androidx.annotation.Keep

@Keep
enum class LockType {
    BIOMETRIC, PIN, NONE
}
