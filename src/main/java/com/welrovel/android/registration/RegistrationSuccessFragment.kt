/*
 * Turns the landing fragment into a registration-success screen. The top section holds a title, a
 * subtitle and a tappable terms text from settings, followed by the bonus call-to-action buttons.
 * On onboarding failure or card linking, it pops the success destination, runs a named action and
 * shows an alert with its own image and text. On timeout, it pops before the base handling runs.
 */
package com.welrovel.android.registration

import android.text.method.LinkMovementMethod
import androidx.navigation.fragment.findNavController
import app.settings.SettingsValues
import app.ui.binding.SeldeNexLandingCtasBinding
import app.ui.binding.PartialRegistrationSuccessBinding
import app.ui.make
import app.ui.pop
import bundling.SettingsStrings
import com.welrovel.android.R
import com.welrovel.android.seldenex.landing.SeldeNexLandingFragment
import com.welrovel.android.forms.model.AttributedSetting
import app.ui.ContextDrawableHelper
import app.ui.layoutInflater
import registration.PerformActionReference

class RegistrationSuccessFragment : SeldeNexLandingFragment() {

    /**
     * Inflates into topContainer with attach set to true, then binds the CTA layout to that same
     * root, so the buttons come from this view. Nothing happens when the base binding or container
     * is null.
     */
    override fun fillTopSection() {
        baseLandingBinding?.topContainer?.also { container ->
            val partialRegistrationSuccessBinding = PartialRegistrationSuccessBinding
                    .inflate(container.layoutInflater(), container, true).apply {
                        registerSuccessTitle.text = SettingsStrings.NNSettingsString("RegistrationSuccessViewTitle")
                        registerSuccessSubtitle.text = SettingsStrings.NNSettingsString("RegistrationSuccessHasSeldeNexText")
                        seldeNexTerms.apply {
                            // LinkMovementMethod lets link spans in the terms text respond to
                            // taps.
                            movementMethod = LinkMovementMethod.getInstance()

                            // If the setting does not decode to an AttributedSetting, the text
                            // becomes null; make gets a reference to this fragment for its
                            // actions.
                            text = SettingsValues.`object`("SeldeNexTermsAttributedText", "", AttributedSetting::class.java)?.let { attributedSetting ->
                                attributedSetting.make(PerformActionReference(this@RegistrationSuccessFragment))
                            }
                        }
                    }

            inflateBonusCtas(SeldeNexLandingCtasBinding.bind(partialRegistrationSuccessBinding.root))
        }
    }

    override fun onboardingFailed() {
        // The success destination is popped before the home action runs and the alert is shown.
        findNavController().pop(R.id.registration_success)

        performAction("GOTO_HOME")

        // The image is null when the fragment has no context.
        activityInterface?.showAlert(image = context?.let {
            ContextDrawableHelper.drawable(it, R.drawable.icn_bonus_card_error)
        }, bigHeader = SettingsStrings.NNSettingsString("SeldeNexGenerateFailedMessage"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun cardLinked() {
        findNavController().pop(R.id.registration_success)

        performAction("GOTO_SELDENEX")

        activityInterface?.showAlert(bigHeader = SettingsStrings.NNSettingsString("SeldeNexCreatedTitle"),
                image = context?.let {
                    ContextDrawableHelper.drawable(it, R.drawable.icn_bonus_card_created)
                },
                buttonText = SettingsStrings.NNSettingsString("SeldeNexCreatedButton"))
    }

    override fun onboardingTimedOut() {
        findNavController().pop(R.id.registration_success)
        // Popped first, so the base timeout handling runs with the success screen already gone.
        super.onboardingTimedOut()
    }
}
