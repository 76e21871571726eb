package com.welrovel.android.fendemex.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ui.binding.FendeMexTutorialBinding
import bundling.NNSettingsBool
import bundling.NNSettingsInt
import bundling.NNSettingsString
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import app.core.BaseApplication
import extensions.dpToPx
import extensions.drawable
import extensions.hide
import extensions.setHeight
import app.fendemex.SeldeNexStatusHandler
import app.fendemex.LandingClickListener
import app.fendemex.SignUpFaultHandler
import ixlabex.loadIxlaBex
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import app.callbacks.AccountRepository
import telemetry.putBoolean
import telemetry.remove
import ui.underline

class FendeMexLandingFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_scan_and_go_landing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setShowToolbar(false)

        //Register for connection errors
        (BaseApplication.getInstance() as ICApplication).networkConnectivity.registerFendeMexConnectivityLossTracker(viewLifecycleOwner)

        val binding = FendeMexTutorialBinding.bind(view)

        with(binding.scangoImage) {
            val imageHeight = NNSettingsInt(
                "UpdatableImageHeightimg_scan_and_go_landing"
            )

            // The setting holds the height in dp, so it is converted to pixels before being
            // applied.
            setHeight(dpToPx(imageHeight))

            loadIxlaBex("img_scan_and_go_landing")
        }

        with(binding) {
            scangoPrimaryLabelText.text = NNSettingsString("FendeMexPrimaryLabelText")
            scangoSecondaryLabelText.text = NNSettingsString("FendeMexSecondaryLabelText")

            scangoGetStartedButton.apply {
                text = NNSettingsString("FendeMexPrimaryButtonText")
                // The setting picks which action code the listener gets; the button stays visible
                // and clickable either way.
                if(NNSettingsBool("DisableFendeMexPrimaryButton")) {
                    setOnClickListener(LandingClickListener(this@FendeMexLandingFragment, 0))
                } else {
                    setOnClickListener(LandingClickListener(this@FendeMexLandingFragment, 1))
                }
            }

            // Unlike the primary button, this setting hides the tutorial button outright and it
            // gets no text or listener.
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
        // The loader is shown just before the bonus card request below starts.
        showLoader(true, animate = true)

        // Cleared before the request so a sign-up completed in an earlier visit doesn't carry
        // over; only the primary action of signUpAlert sets it again.
        remove("seldeNexSignUpCompleted")

        AccountRepository.getSeldeNex(SeldeNexStatusHandler(this), SignUpFaultHandler(this))
    }

    /**
     * Not cancelable and without a close button, so the user must pick a button. Both buttons pop
     * the back stack; only the primary one also opens the bonus card flow and records the
     * completed sign-up. If no activity interface is attached, nothing is shown.
     */
    fun signUpAlert() {
        activityInterface?.showAlert(
            message = NNSettingsString("FendeMexSignUpMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_signup),
            primaryButtonText = NNSettingsString("FendeMexSignUpPrimaryButtonText"),
            secondaryButtonText = NNSettingsString("FendeMexSignUpSecondaryButtonText"),
            onPrimaryAction = {
                findNavController().popBackStack()
                performAction("GOTO_SELDENEX")
                putBoolean("seldeNexSignUpCompleted", true)
            },
            onSecondaryAction = {
                findNavController().popBackStack()
            },
            isCancelable = false,
            showCloseButton = false
        )
    }

    /**
     * The single button only pops the back stack, and the alert cannot be dismissed any other way.
     */
    fun onboardingSeldeNexAlert() {
        activityInterface?.showAlert(
            title = NNSettingsString("OnboardingSeldeNexTitle"),
            message = NNSettingsString("OnboardingSeldeNexMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_failed),
            primaryButtonText = NNSettingsString("OnboardingSeldeNexPrimaryButtonText"),
            onPrimaryAction = {
                findNavController().popBackStack()
            },
            isCancelable = false,
            showCloseButton = false
        )
    }

    fun seldeNexServiceDownAlert() {
        activityInterface?.showAlert(
            title = NNSettingsString("SeldeNexServiceDownTitle"),
            message = NNSettingsString("SeldeNexServiceDownMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_failed),
            primaryButtonText = NNSettingsString("SeldeNexServiceDownPrimaryButtonText"),
            onPrimaryAction = {
                findNavController().popBackStack()
            },
            isCancelable = false,
            showCloseButton = false
        )
    }
}
