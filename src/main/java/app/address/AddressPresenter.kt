/*
 * Loads, deletes and re-prioritises the user's saved addresses through network requests and
 * reports progress and results to the attached view. downloadAddresses stores the fetched list in
 * addresses and hands it to the view. deletePrimaryAddress chains two requests:
 * setAddressAsPrimary first, then deleteAddress once its callback reports success. Request errors
 * are shown as toasts.
 */
package app.address

import app.ui.ToastUtils.toast
import app.navigation2.ApiRequest
import bundling.SettingsStrings.apiKey
import app.callbacks.AccountRepository
import app.ui.UserCredentialStore
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.model.Fault
import com.welrovel.android.base.model.safeFriendlyMessage
import ui.listeners.BasePresenter

class AddressPresenter : BasePresenter<AddressView>(), AddressPresenterContract {

    /**
     * Replaced on each successful download with the sorted list; deletePrimaryAddress reads index
     * 1 of it, so it expects at least two entries.
     */
    var addresses: List<Address> = arrayListOf()

    fun deleteAddress(id: String, wasPrimary: Boolean) {
        view?.showLoader(false, true)
        ApiRequest(Unit::class.java)
                .apiKey("APIAddressDelete")
                .replacement("{ADDRESS_ID}", id)
                .listener(AddressDeleteListener(wasPrimary, this, id))
                .errorListener(DeleteErrorHandler)
                .go()
    }

    // Makes the second address primary first, then deletes the former primary one.
    fun deletePrimaryAddress(id: String) {
        view?.showLoader(true, false)
        // The delete only runs after the primary switch succeeds; a false result from the error
        // handler just hides the loader and leaves both addresses in place.
        setAddressAsPrimary(addresses[1].addressId) { success ->
            if (success) {
                deleteAddress(id, true)
            } else {
                view?.hideLoader()
            }
        }
    }

    fun downloadAddresses() {
        AccountRepository.getAddresses(
                {
                    // The sorted list is computed once for the field and again for the adapter, so
                    // both hold the same order.
                    addresses = it.sortedAddresses()
                    view?.hideLoader()
                    view?.setAddressAdapter(it.sortedAddresses())
                },
                {
                    view?.hideLoader()
                    toast(it)
                }
        )
    }

    /**
     * A null onResult makes the kind-0 ResponseCallback reload the list on success instead of
     * reporting back.
     */
    override fun setAddressAsPrimary(id: String, onResult: ((Boolean) -> Unit)?) {
        view?.showLoader(true, false)
        ApiRequest(Address::class.java)
                .apiKey("APIPatchPreferredAddress")
                .replacements(
                        mapOf(
                                "{CUSTOMER_ID}" to UserCredentialStore.loadCustomerId(),
                                "{ADDRESS_ID}" to id
                        )
                )
                .listener(ResponseCallback(onResult, 0, this))
                .errorListener(SetPrimaryErrorHandler(onResult, this))
                .go()
    }

    /**
     * Stateless, so a single object is shared by every delete request; it only shows the fault's
     * friendly message.
     */
    private object DeleteErrorHandler : (Fault?, Throwable) -> Unit {
        override fun invoke(fault: Fault?, throwable: Throwable) {
            toast(fault.safeFriendlyMessage())
        }
    }

    /**
     * Reports false so deletePrimaryAddress skips the delete, then hides the loader that
     * setAddressAsPrimary showed.
     */
    private class SetPrimaryErrorHandler(private val onResult: ((Boolean) -> Unit)?, private val presenter: AddressPresenter) : (Fault?, Throwable) -> Unit {
        override fun invoke(fault: Fault?, throwable: Throwable) {
            toast(fault.safeFriendlyMessage())
            onResult?.invoke(false)
            presenter.view?.hideLoader()
        }
    }

}
