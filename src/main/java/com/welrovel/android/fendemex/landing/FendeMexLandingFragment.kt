/*
 * Shows a landing screen whose image, texts and buttons all come from settings lookups, then
 * starts an account query for the loyalty status. onViewCreated builds the view and wires each
 * button to a LandingClickListener with its own integer code. It also clears the stored sign-up
 * flag and calls AccountRepository.getSeldeNex with two handlers that both hold this fragment. The
 * three alert methods show dialogs that cannot be cancelled and have no close button. Every button
 * in them pops this fragment off the navigation stack, and only the sign-up alert's primary button
 * goes on to navigate onward and record completion.
 */
package com.welrovel.android.fendemex.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ui.binding.FendeMexTutorialBinding
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import app.core.BaseApplication
import app.ui.ToastUtils.dpToPx
import app.ui.ContextDrawableHelper.drawable
import app.ui.hide
import app.ui.setHeight
import app.fendemex.SeldeNexStatusHandler
import app.fendemex.LandingClickListener
import app.fendemex.SignUpFaultHandler
import app.ixlabex.loadIxlaBex
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import app.callbacks.AccountRepository
import telemetry.Preferences.putBoolean
import telemetry.Preferences.remove
import app.ui.underline

class FendeMexLandingFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_scan_and_go_landing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbar = false

        //Register for connection errors
        (BaseApplication.getInstance() as ICApplication).networkConnectivity.registerFendeMexConnectivityLossTracker(viewLifecycleOwner)

        val binding = FendeMexTutorialBinding.bind(view)

        with(binding.scangoImage) {
            // The settings value is treated as dp and converted to pixels by dpToPx before it is
            // applied as the image height.
            val imageHeight = NNSettingsInt(
                "UpdatableImageHeightimg_scan_and_go_landing"
            )

            setHeight(dpToPx(imageHeight))

            loadIxlaBex("img_scan_and_go_landing")
        }

        with(binding) {
            scangoPrimaryLabelText.text = NNSettingsString("FendeMexPrimaryLabelText")
            scangoSecondaryLabelText.text = NNSettingsString("FendeMexSecondaryLabelText")

            scangoGetStartedButton.apply {
                text = NNSettingsString("FendeMexPrimaryButtonText")
                // The flag only changes which listener code the primary button gets: 0 when set, 1
                // otherwise. The button stays visible and clickable either way, unlike the
                // secondary button, which is hidden.
                if(NNSettingsBool("DisableFendeMexPrimaryButton")) {
                    setOnClickListener(LandingClickListener(this@FendeMexLandingFragment, 0))
                } else {
                    setOnClickListener(LandingClickListener(this@FendeMexLandingFragment, 1))
                }
            }

            // When disabled, the tutorial button is hidden and gets neither its settings text nor
            // a listener.
            if(NNSettingsBool("DisableFendeMexSecondaryButton")) {
                scangoTutorialButton.hide()
            } else {
                scangoTutorialButton.apply {
                    text = NNSettingsString("FendeMexSecondaryButtonText")
                    setOnClickListener(LandingClickListener(this@FendeMexLandingFragment, 2))
                }
            }

            scangoFaqs.apply {
                text = NNSettingsString("FendeMexLinkText").underline()
                setOnClickListener(LandingClickListener(this@FendeMexLandingFragment, 3))
            }
        }
        // The loader goes up before the account request below, so the screen is covered while the
        // status is pending.
        showLoader(true, true)

        // The completion flag is cleared on every view creation, so a true value from an earlier
        // visit does not carry over. signUpAlert sets it again when its primary button is tapped.
        remove("seldeNexSignUpCompleted")

        // Both handlers are given this fragment instance, whose public alert methods cover the
        // sign-up, failed-onboarding and service-down outcomes.
        AccountRepository.getSeldeNex(SeldeNexStatusHandler(this), SignUpFaultHandler(this))
    }

    /**
     * The primary action pops this screen first, then fires GOTO_SELDENEX and stores the
     * completion flag as true. The secondary action only pops. If activityInterface is null,
     * nothing is shown.
     */
    fun signUpAlert() {
        activityInterface?.showAlert(
            header = NNSettingsString("FendeMexSignUpMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_signup),
            buttonText = NNSettingsString("FendeMexSignUpPrimaryButtonText"),
            secondaryButtonText = NNSettingsString("FendeMexSignUpSecondaryButtonText"),
            buttonAction = {
                findNavController().popBackStack()
                performAction("GOTO_SELDENEX")
                putBoolean("seldeNexSignUpCompleted", true)
            },
            secondaryButtonAction = {
                findNavController().popBackStack()
            },
            cancelable = false,
            closeButtonVisible = false
        )
    }

    /**
     * Single-button alert; confirming it pops back to the previous destination. It uses the same
     * failed-card icon as the service-down alert.
     */
    fun onboardingSeldeNexAlert() {
        activityInterface?.showAlert(
            bigHeader = NNSettingsString("OnboardingSeldeNexTitle"),
            header = NNSettingsString("OnboardingSeldeNexMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_failed),
            buttonText = NNSettingsString("OnboardingSeldeNexPrimaryButtonText"),
            buttonAction = {
                findNavController().popBackStack()
            },
            cancelable = false,
            closeButtonVisible = false
        )
    }

    /**
     * Same shape as the onboarding alert, but its title, message and button text come from the
     * service-down keys.
     */
    fun seldeNexServiceDownAlert() {
        activityInterface?.showAlert(
            bigHeader = NNSettingsString("SeldeNexServiceDownTitle"),
            header = NNSettingsString("SeldeNexServiceDownMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_failed),
            buttonText = NNSettingsString("SeldeNexServiceDownPrimaryButtonText"),
            buttonAction = {
                findNavController().popBackStack()
            },
            cancelable = false,
            closeButtonVisible = false
        )
    }
}
