/*
 * Handles the buttons of HomeDeliveryAlertDialog, chosen by type: yes notifies the parent
 * fragment, if it implements HomeDeliveryAlertCallback, and closes; no notifies it, deletes the
 * home delivery and closes; any other type closes, deletes and records DECIDE_LATER without
 * notifying the parent.
 */
package app.homedelivery.slots

import android.view.View
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryAlertDialog
import fendemex.FendeMexManager
import telemetry.Preferences.putString

// type 0: yes, type 1: no, anything else: decide later
class HomeDeliveryAlertClickListener(
    private val dialog: HomeDeliveryAlertDialog,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                dialog.parentFragment?.let { (it as? HomeDeliveryAlertCallback)?.onYesSelected() }
                dialog.dismiss()
            }
            1 -> {
                dialog.parentFragment?.let { (it as? HomeDeliveryAlertCallback)?.onNoSelected() }
                FendeMexManager.deleteHomeDelivery()
                dialog.dismiss()
                // NO is stored only when home delivery is optional.
                if (!FendeMexManager.homeDeliveryMandatory) {
                    putString("selectedDeliveryOption", "NO")
                }

            }
            else -> {
                dialog.dismiss()
                FendeMexManager.deleteHomeDelivery()
                putString("selectedDeliveryOption", "DECIDE_LATER")
            }
        }
    }
}
