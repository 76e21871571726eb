/*
 * Holds the navigation argument naming which tutorial data file onboarding loads, and rebuilds it
 * from a Bundle. Equality, hash and text form depend only on that one value.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

class OnboardingFragmentArgs(
    val tutorialType: String = "onboardingData.json"
) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingFragmentArgs {
            // Setting the class loader before reading lets the bundle unparcel its values with
            // this app's classes.
            bundle.classLoader = OnboardingFragmentArgs::class.java.classLoader
            val __tutorialType: String?
            if (bundle.containsKey("tutorialType")) {
                __tutorialType = bundle.getString("tutorialType")
                // A missing key falls back to the default file, but a key that is present with a
                // null value is rejected.
                if (__tutorialType == null) {
                    throw IllegalArgumentException("Argument \"tutorialType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __tutorialType = "onboardingData.json"
            }
            return OnboardingFragmentArgs(
                tutorialType = __tutorialType
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnboardingFragmentArgs) return false
        if (tutorialType != other.tutorialType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tutorialType.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnboardingFragmentArgs(" +
                "tutorialType=" + (tutorialType) +
                ")"
    }
}
