/*
 * Concrete subclass whose superclass keeps the OnboardingScreen element type visible at runtime.
 */
package com.welrovel.android.onboarding.model

import java.util.ArrayList

class OnboardingScreenList : ArrayList<OnboardingScreen>()
