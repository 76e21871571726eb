/*
 * Fills every label of the add-card screen from settings strings and wires its three actions: the
 * scan button asks for the camera permission, the link button hands the typed number to
 * AccountClickListener, and skip leaves the screen. The presenter is created lazily and attached
 * for as long as the fragment is attached. It then reports back through cardLinked,
 * cardSignUpRedirect, onboardingFailed and onboardingTimedOut. The binding exists only between
 * onViewCreated and onDestroyView.
 */
package com.welrovel.android.seldenex.addcard

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.brisatec.AddSeldeNexPresenter
import app.brisatec.AddSeldeNexView
import app.brisatec.SeldeNexPermissionsListener
import app.callbacks.AccountClickListener
import app.callbacks.MultiCallback
import app.ui.ContextDrawableHelper.drawable
import app.ui.binding.AddSeldeNexBinding
import app.ui.underline
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import permissions.PermissionChecker
import scanner.ScanContract
import telemetry.Preferences.getBoolean

/**
 * Links an existing bonus card to the account: its barcode is scanned with the camera, or its
 * number typed in.
 */
class AddSeldeNexFragment : BaseFragment<AddSeldeNexView, AddSeldeNexPresenter>(R.layout.fragment_add_card),
    AddSeldeNexView {

    /**
     * A Lazy rather than a plain instance: reading value in onAttach creates the presenter, and
     * every later attach of this fragment reuses that same instance.
     */
    val presenter: Lazy<AddSeldeNexPresenter> = lazy { AddSeldeNexPresenter() }

    /**
     * Null whenever the fragment has no view; the click listeners get the binding passed in rather
     * than reading this field.
     */
    var binding: AddSeldeNexBinding? = null

    /**
     * Opens the barcode scan screen; its result goes to MultiCallback, which links a scanned card
     * or, when the user chose to type the number, reopens the keyboard.
     */
    val scanLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(ScanContract()) { result -> MultiCallback(this, 0).onActivityResult(result) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.value.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.value.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AddSeldeNexBinding.bind(view).apply {
            addSeldeNexScanTitle.text = NNSettingsString("AddSeldeNexScanTitle")
            addSeldeNexScanImage.setImageDrawable(context?.drawable(R.drawable.icn_bonus_card_signup))
            addSeldeNexScanPermissionDetail.text = NNSettingsString("AddSeldeNexScanPermissionDetail")
            addSeldeNexScanCta.text = NNSettingsString("AddSeldeNexScanCta")
            addSeldeNexScanCta.setOnClickListener {
                // The result of the permission request goes to SeldeNexPermissionsListener, which
                // holds this fragment.
                PermissionChecker.requestPermission(Manifest.permission.CAMERA, SeldeNexPermissionsListener(this@AddSeldeNexFragment))
            }
            addSeldeNexOptionDivider.dividerText.text = NNSettingsString("AddSeldeNexOptionDividerText")
            addSeldeNexLinkTitle.text = NNSettingsString("AddSeldeNexLinkTitle")
            addSeldeNexLinkInstruction.text = NNSettingsString("AddSeldeNexLinkInstruction")
            addSeldeNexLinkPrefix.text = NNSettingsString("SeldeNexEnterManualPrefix")
            addSeldeNexLinkCta.text = NNSettingsString("AddSeldeNexLinkCta")
            // Inside apply, this is the binding, so listener kind 1 receives both the fragment and
            // the views of this screen.
            addSeldeNexLinkCta.setOnClickListener(AccountClickListener(1, this@AddSeldeNexFragment, this))
            addSeldeNexSkipCta.text = NNSettingsString("AddSeldeNexSkipCta").underline()
            addSeldeNexSkipCta.setOnClickListener { popBackstack() }
        }
    }

    /**
     * Dropping the binding keeps the old views from being held while the fragment outlives its
     * view, as on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * This screen is popped before going to the card screen, so going back from there skips it;
     * the alert is requested after both steps.
     */
    override fun cardLinked() {
        hideLoader()
        popBackstack()
        performAction("GOTO_SELDENEX")
        activityInterface?.showAlert(
            bigHeader = NNSettingsString("SeldeNexCreatedTitle"),
            image = context?.drawable(R.drawable.icn_bonus_card_created),
            buttonText = NNSettingsString("SeldeNexCreatedButton")
        )
    }

    override fun cardSignUpRedirect() {
        // Only after a sign-up that asked for scan and go.
        if (getBoolean("seldeNexSignUpCompleted", false)) {
            performAction("GOTO_FENDEMEX")
        }
    }

    override fun onboardingFailed() {
        activityInterface?.showAlert(
            bigHeader = NNSettingsString("SeldeNexGenerateFailedMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_error)
        )
    }

    /**
     * Unlike onboardingFailed, which leaves the user on this screen, a timeout also sends the user
     * home after asking for the alert.
     */
    override fun onboardingTimedOut() {
        activityInterface?.showAlert(
            bigHeader = NNSettingsString("SeldeNexOnboardTimedOutTitle"),
            image = context?.drawable(R.drawable.icn_bonus_card_created)
        )
        performAction("GOTO_HOME")
    }
}
