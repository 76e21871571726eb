/*
 * Sends an account deletion request built from the stored user details and reports the outcome to
 * the attached view as success or failure. Separately, it records a customer id into a persisted
 * string set of deletion requests.
 */
package account.deletion

import com.welrovel.android.account.deletion.model.AccountDeletionResponse

import app.ui.UserCredentialStore
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import network.requests.GenericRequest
import telemetry.Preferences.putStringSet
import ui.listeners.BasePresenter

class AccountDeletionPresenter : BasePresenter<AccountDeletionCallback>() {

    fun deleteAccount() {
        val email = UserCredentialStore.loadEmail()
        // The full name is the CustomerFullNameText setting, with the stored first and last names
        // passed as its {FIRSTNAME} and {LASTNAME} replacements.
        val name = NNSettingsString(
            "CustomerFullNameText",
            mapOf("{FIRSTNAME}" to UserCredentialStore.loadFirstName(), "{LASTNAME}" to UserCredentialStore.loadLastName())
        )

        view?.showLoader(true, false)

        // The email and that full name fill the {EMAIL} and {NAME} placeholders of the
        // AccountDeletion request. view is read again inside each listener, so a detached view
        // gets no callback.
        val request = GenericRequest.init(AccountDeletionResponse::class.java)
            .apiKey("AccountDeletion")
            .replacements(
                mapOf(
                    "{EMAIL}" to email,
                    "{NAME}" to name
                )
            )
            .listener {
                view?.onSuccess()
            }
            .errorListener {
                view?.onFailure()
            }
        // go() is the last call, after both listeners are set.
        request.go()
    }

    fun saveAccountDeletionRequested(customerId: String, accountDeletionRequestedSet: Set<String>) {
        // Copying into a new mutable set leaves the caller's set untouched. Adding an id that is
        // already present changes nothing, so the stored set holds each id once.
        val set = accountDeletionRequestedSet.toMutableSet()
        set.add(customerId)
        putStringSet("ACCOUNT_DELETION_REQUESTED", set)
    }
}
