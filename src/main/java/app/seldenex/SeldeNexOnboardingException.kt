/*
 * Exception reporting that a bonus card failed onboarding, with the given status in its message.
 */
package app.seldenex

class SeldeNexOnboardingException(
    status: String
) : Exception("Bonus card failed to onboard with status: $status")
