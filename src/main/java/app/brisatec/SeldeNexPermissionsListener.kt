/*
 * Handles the result of the scanner permission request. Granting launches the fragment's scan
 * launcher. Denial shows an alert whose button opens this app's system settings details screen.
 */
package app.brisatec

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.seldenex.addcard.AddSeldeNexFragment
import permissions.PermissionCallback

class SeldeNexPermissionsListener(private val fragment: AddSeldeNexFragment) : PermissionCallback{
    override fun onPermissionsGranted() {
        fragment.scanLauncher.launch(Unit)
    }

    override fun onPermissionsDenied() {
        fragment.activityInterface?.showAlert(
            NNSettingsString("SeldeNexScannerPermissionDeniedAlertMessage"),
            buttonText = NNSettingsString("SeldeNexScannerPermissionDeniedButtonLabel"),
            buttonAction = {
                fragment.activity?.startActivity(Intent().apply {
                    this.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The details screen is picked by a "package:" URI holding the activity's
                    // package name. Nothing starts if the fragment has no activity.
                    this.data = Uri.parse("package:${fragment.activity?.packageName}")
                    this.addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                )
            }
        )
    }
}
