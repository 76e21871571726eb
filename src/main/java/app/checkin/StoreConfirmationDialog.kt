/*
 * A dialog for confirming check-in at one store. show() inflates the layout, fills in the store's
 * name and address and the configured texts, and wires the buttons. The primary button runs the
 * selection callback before dismissing; the secondary one only dismisses.
 */
package app.checkin

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ui.binding.StoreCheckInDialogBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.stores.model.Store

class StoreConfirmationDialog(context: Context, val store: Store, val storeSelectedCallback: () -> Unit) :
    AlertDialog(context) {

    override fun show() {
        val view = StoreCheckInDialogBinding.inflate(this.layoutInflater)

        view.storeName.text = this.store.name
        view.storeAddress.text = this.store.fullAddress
        view.checkInConfirmation.text = NNSettingsString("CheckInStoreConfirmation")
        view.primaryButton.text = NNSettingsString("CheckInStoreConfirmationPrimaryButton")
        view.secondaryButton.text = NNSettingsString("CheckInStoreConfirmationSecondaryButton")
        view.primaryButton.setOnClickListener {
            storeSelectedCallback.invoke()
            dismiss()
        }

        view.secondaryButton.setOnClickListener {
            dismiss()
        }

        // The inflated view is attached before super.show() displays the dialog.
        setView(view.root)
        super.show()
    }
}
