/*
 * Shows the account-deletion screen and passes the user's confirmed request to the presenter,
 * which reports back through onSuccess or onFailure. The presenter is attached in onAttach and
 * detached in onDetach. The view binding exists only from onCreateView to onDestroyView. The
 * customer id and the stored set of customer ids with a pending deletion are read once, when the
 * fragment is constructed. If this customer is already in that set, the screen opens in its
 * requested state.
 */
package com.welrovel.android.account.deletion

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AccountDeletionBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.base.BaseFragment
import account.deletion.AccountDeletionCallback
import account.deletion.AccountDeletionPresenter
import app.ui.UserCredentialStore
import telemetry.Preferences.getStringSet
import text.spannify
import app.ui.gone

class AccountDeletionFragment : BaseFragment<AccountDeletionCallback, AccountDeletionPresenter>(),
    AccountDeletionCallback {

    private val presenter: AccountDeletionPresenter by lazy { AccountDeletionPresenter() }
    private var binding: AccountDeletionBinding? = null

    private val customerId = UserCredentialStore.loadCustomerId()
    private val deletionRequestedAccounts = getStringSet(DELETION_REQUESTED)
    /**
     * Fixed for the fragment's lifetime, so a success handled by this instance does not change it;
     * onSuccess updates the UI itself instead.
     */
    private val isDeletionRequested = getStringSet(DELETION_REQUESTED).contains(customerId)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        binding = AccountDeletionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks such as onSuccess or onFailure reach the view only through null-safe
        // calls, so they leave the UI alone once the view is gone.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.deletionTitle?.text = NNSettingsString("AccountDeletionTitle")
        binding?.deletionMessage?.text = spannify(NNSettingsString("AccountDeletionMessage"))
        binding?.deletionCheckboxMessage?.text =
            spannify(NNSettingsString("AccountDeletionCheckboxMessage"))

        // The button is usable only while the checkbox is ticked; unticking it disables the button
        // again.
        binding?.deletionCheckbox?.setOnCheckedChangeListener { _, isChecked ->
            binding?.deletionButton?.isEnabled = isChecked
        }

        // In the requested state the checkbox is hidden, so nothing enables the button and it
        // stays disabled.
        if (isDeletionRequested) {
            binding?.deletionButton?.text = NNSettingsString("AccountDeletionButtonTextInactive")
            binding?.deletionCheckbox?.gone()
            binding?.deletionCheckboxMessage?.gone()
        } else {
            binding?.deletionButton?.text = NNSettingsString("AccountDeletionButtonTextActive")
        }

        // Nothing is sent until the user confirms; only the alert's Yes action calls
        // deleteAccount.
        binding?.deletionButton?.setOnClickListener {
            activityInterface?.showAlert(
                header = NNSettingsString("AccountDeletionConfirmationMessage"),
                buttonText = NNSettingsString("TextYes"),
                buttonAction = { presenter.deleteAccount() }
            )
        }
        // Runs after both branches, so the button always starts disabled.
        binding?.deletionButton?.isEnabled = false
    }

    override fun onSuccess() {
        // Hands the presenter this customer's id and the set read at construction so it can record
        // the request.
        presenter.saveAccountDeletionRequested(customerId, deletionRequestedAccounts)
        binding?.deletionButton?.isEnabled = false
        binding?.deletionButton?.text = NNSettingsString("AccountDeletionButtonTextInactive")
        binding?.deletionCheckbox?.gone()
        binding?.deletionCheckboxMessage?.gone()
        hideLoader()
    }

    override fun onFailure() {
        // The checkbox and button keep their state, so the user can try again.
        activityInterface?.showAlert(NNSettingsString("AccountDeletionFailureMessage"))
        hideLoader()
    }

    /**
     * Starts the deletion request once the user has confirmed it in a dialog.
     */
    class DeleteAccountAction(private val fragment: AccountDeletionFragment) : () -> Unit {
        override fun invoke() {
            fragment.presenter.deleteAccount()
        }
    }

    companion object {
        /**
         * Preference key of the string set holding the customer ids with a deletion request.
         */
        private const val DELETION_REQUESTED = "ACCOUNT_DELETION_REQUESTED"
    }
}
