/*
 * Exception signalling that waiting for onboarding timed out, with a fixed message.
 */
package app.seldenex

class OnboardingTimeoutException :
    Exception("Timed out waiting for onboarding")
