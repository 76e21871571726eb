/*
 * Shows a non-cancelable, full-width home delivery prompt whose text and button labels come from
 * settings strings. Each button leads into one dismissal path. That path stores a
 * HomeDeliverySelection name under the selectedDeliveryOption preference, passes the button's
 * priority to a HomeDeliveryAlertClickListener, then dismisses. The third button is only set up
 * when shop-and-go is enabled.
 */
package com.welrovel.android.fendemex.homedelivery

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.HomeDeliveryBinding
import com.welrovel.android.R
import fendemex.FendeMexManager
import app.ui.goneIf
import app.homedelivery.slots.HomeDeliveryAlertClickListener
import telemetry.Preferences.contains
import telemetry.Preferences.putString
import bundling.SettingsStrings.NNSettingsString

class HomeDeliveryAlertDialog : DialogFragment(R.layout.dialog_home_delivery) {

    /**
     * Reapplied on every access; onStart reads it, so the shown dialog ignores back presses and
     * outside taps.
     */
    override fun getDialog(): Dialog? = super.getDialog()?.apply {
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so sizing here spans the screen width while height follows
        // the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        HomeDeliveryBinding.bind(view).apply {
            title.text = NNSettingsString("HomeDeliveryMessage")
            primaryButton.apply {
                text = NNSettingsString("HomeDeliveryPrimaryButtonText")
                setOnClickListener { scheduleForNextVisit(it) }
            }
          secondaryButton.apply {
                text = NNSettingsString("HomeDeliverySecondaryButtonText")
              setOnClickListener { notThisTime(it) }
            }
            if (FendeMexManager.shopAndGoEnabled) {
                thirdButton.apply {
                    // Hidden once a delivery option has already been chosen
                    goneIf { contains("selectedDeliveryOption") }
                    text = NNSettingsString("HomeDeliveryThirdButtonText")
                    setOnClickListener { scheduleNow(it) }
                }
            }
        }

    }

    /**
     * Maps priority 0 to YES, 1 to NO and any other value to DECIDE_LATER; the third button passes
     * 2, so it stores DECIDE_LATER.
     */
    private fun onDismiss(priority: Int) {
        if (priority == 0) {
            putString("selectedDeliveryOption", HomeDeliverySelection.YES.name)

        } else if (priority == 1) {
            putString("selectedDeliveryOption", HomeDeliverySelection.NO.name)
        } else {
            putString("selectedDeliveryOption", HomeDeliverySelection.DECIDE_LATER.name)
        }

        // The choice is written first, then the parent is told; state-loss dismissal still closes
        // the dialog after state is saved.
        HomeDeliveryAlertClickListener(this, priority).onClick(requireView())
        dismissAllowingStateLoss()
    }
    private fun scheduleForNextVisit(v: View) = onDismiss(0)

    private fun notThisTime(v: View) = onDismiss(1)
    private fun scheduleNow(v: View) = onDismiss(2)
}
