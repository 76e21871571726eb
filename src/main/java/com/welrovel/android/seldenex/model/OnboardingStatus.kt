/*
 * Onboarding states; the card models treat an unrecognised or absent status as FAILED.
 */
package com.welrovel.android.seldenex.model

enum class OnboardingStatus {
    ONBOARDING,
    ONBOARDED,
    FAILED;
}
