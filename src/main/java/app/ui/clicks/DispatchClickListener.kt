/*
 * Routes a click to one of twenty-one branches, chosen by the integer given at construction
 * together with an untyped target. The listener keeps no state beyond those two values. onClick
 * reads actionId once, casts target to the type that branch expects, and then navigates, calls a
 * presenter, shows a dialog, toggles a view or finishes an activity. Whoever creates the listener
 * must pair each id with a matching target before attaching it to a view.
 */
package app.ui.clicks

import android.view.View
import androidx.navigation.fragment.findNavController
import app.address.AddressNavigationActions
import app.shoppinglist.ui.RecommendationsAdapter
import app.shoppinglist.ui.SelectAllAdapter
import app.shoppinglist.ui.ShoppingListAdapter
import app.ui.MessageDialog
import app.ui.pop
import app.environments.EnvironmentSelectAction
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.account.address.AddressFragment
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.account.address.createaddress.AddAddressFragment
import com.welrovel.android.account.address.createaddress.AddressFormFragment
import com.welrovel.android.account.deletion.AccountDeletionFragment
import com.welrovel.android.auth.PinFragment
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.seldenex.scan.BarcodeScanActivity
import com.welrovel.android.seldenex.topup.PaymentFragment
import com.welrovel.android.login.forgotpassword.ForgotPasswordFormFragment
import com.welrovel.android.login.forgotpassword.ForgotPasswordFragment
import com.welrovel.android.ordercomplete.OrderCompleteFragment
import com.welrovel.android.fendemex.basket.FendeMexBasketFragment
import com.welrovel.android.fendemex.homedelivery.SlotSelectionFragment
import com.welrovel.android.fendemex.ordercomplete.FendeMexOrderCompleteFragment
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import com.welrovel.android.fendemex.scanning.delete.FendeMexDeleteFragment
import com.welrovel.android.stores.StoresResultFragment
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity
import app.ui.ContextDrawableHelper
import app.ui.BooleanUtils.orFalse
import app.forms2.FormHelper
import settings.adapter.InfoViewHolder
import settings.adapter.ToggleViewHolder

/**
 * Click listener shared by several screens; [actionId] selects which action runs on [target].
 */
class DispatchClickListener(val target: Any, val actionId: Int)
    : View.OnClickListener {

    /**
     * The clicked view is never read, so the outcome depends only on target and actionId, and one
     * listener behaves the same on whatever view it is set on.
     */
    override fun onClick(view: View) {

        // Each actionId is tied to one target type, and the cast throws ClassCastException if they
        // disagree. Any id outside 3 to 22 falls to the else branch and needs an
        // EnvironmentsActivity.
        when (actionId) {
            3 -> {
                (target as AddressFragment)
                        .findNavController().navigate(R.id.account_add_address)
            }
            4 -> (target as AddAddressFragment).run {
                // The form is looked up by the tag "ADDRESS" among child fragments, and the safe
                // cast gives null if no fragment has that tag or it is another type.
                val form = childFragmentManager.findFragmentByTag("ADDRESS") as? AddressFormFragment
                // orFalse turns a null result into false, so a missing form takes the else branch,
                // where the null-safe call does nothing. Only a form whose checks pass and whose
                // formData is non-null reaches presenter.addAddress.
                if (form?.preSubmissionChecksSuccess().orFalse()) {
                    form?.formData?.let { presenter.addAddress(it) }
                } else {
                    form?.findFirstErrorField()
                }
            }
            5 -> (target as AccountDeletionFragment).run {
                // Nothing is deleted here; the dialog only receives a DeleteAccountAction wrapping
                // this fragment as its primary action. With a null activityInterface no dialog
                // appears, and with a null context the image is null.
                activityInterface?.showAlert(
                        bigHeader = NNSettingsString("AccountDeletionConfirmationDialogMessage"),
                        bigHeaderAppearance = R.style.nicTitle500,
                        buttonText = NNSettingsString("AccountDeletionConfirmationDialogPrimaryButtonText"),
                        secondaryButtonText = NNSettingsString("AccountDeletionConfirmationDialogSecondaryButtonText"),
                        secondaryButtonStyle = MessageDialog.ButtonStyle.SECONDARY,
                        image = context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_delete_error_circle) },
                        buttonAction = AccountDeletionFragment.DeleteAccountAction(this),
                )
            }
            6 -> {
                (target as PinFragment).pinType = PinFragment.PinType.NORMAL
            }
            7 -> {
                (target as BaseActivity).performAction("GOTO_ACCOUNT")
            }
            8 -> (target as BarcodeScanActivity).run {
                // The result code 1 is set before finish so that the activity which started the
                // scanner receives it.
                setResult(1)
                finish()
            }
            // Opens the address screen in BONUS_TOPUP mode instead of the default address list.
            9 -> {
                (target as PaymentFragment).findNavController().navigate(
                    AddressNavigationActions.actionAddress(
                        mode = AddressMode.BONUS_TOPUP
                    )
                )
            }
            10 -> {
                (target as FormHelper).buttonCallback("POSTCODE_MANUAL_BUTTON")
            }
            11 -> (target as ForgotPasswordFragment).run {
                // As in the address form, a missing form or a null from validatedFormData means no
                // request is sent.
                val forgotPasswordFragment = childFragmentManager.findFragmentByTag("FORGOT_PASSWORD_TAG") as? ForgotPasswordFormFragment
                forgotPasswordFragment?.validatedFormData()?.let { presenter.forgotPasswordRequest(it) }
            }
            12 -> (target as OrderCompleteFragment).run {
                // The back stack is popped before GOTO_SELDENEX runs. The review prompt appears
                // only when the ShowInAppReview setting is true and baseActivity is non-null.
                findNavController().popBackStack()
                performAction("GOTO_SELDENEX")
                if (NNSettingsBool("ShowInAppReview")) {
                    baseActivity?.showInAppReview()
                }
            }
            13 -> (target as FendeMexBasketFragment).run {
                presenter.proceedClicked()
            }
            14 -> (target as SlotSelectionFragment).presenter.bookSlotSelected()
            15 -> (target as FendeMexOrderCompleteFragment).run {
                // The landing, check-in and scanner destination ids are passed to pop before
                // GOTO_HOME is performed.
                findNavController().pop(R.id.scan_and_go_landing,
                        R.id.scan_and_go_check_in,
                        R.id.scan_and_go_scanner)
                performAction("GOTO_HOME")
            }
            // The safe cast makes the click a no-op unless the parent is a
            // FendeMexScanningFragment.
            16 -> (target as FendeMexDeleteFragment)
                    .parentFragment?.let { it as? FendeMexScanningFragment }
                    ?.cancelDeletion()
            17 -> (target as InfoViewHolder).settings.navigateToEnvironmentSelector()
            18 -> (target as ToggleViewHolder).binding.settingsSwitch.run {
                // Inverting isChecked fires any checked-change listener on the switch, just as a
                // user tap would.
                isChecked = !isChecked
            }
            19 -> (target as ShoppingListAdapter.ItemViewHolder).binding.shoppingListCheckbox.run {
                // A hidden checkbox is left unchanged, so clicks on rows without a visible
                // checkbox do nothing.
                if (visibility == View.VISIBLE) {
                    toggle()
                }
            }
            // Unlike the item rows, the select-all checkbox toggles whatever its visibility.
            20 -> (target as SelectAllAdapter.SelectAllViewHolder).binding.shoppingListCheckbox.run {
                toggle()
            }
            21 -> (target as RecommendationsAdapter.RecommendationViewHolder).run {
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // bound, and the callback receives that value unchanged.
                callback(bindingAdapterPosition)
            }
            22 -> (target as StoresResultFragment).findNavController().popBackStack()
            else -> (target as EnvironmentsActivity).run {
                // Every unlisted id, including 0, 1, 2 and any negative value, resets app data
                // through an EnvironmentSelectAction built from this activity and 0.
                resetAppData(EnvironmentSelectAction(this, 0))
            }
        }
    }
}
