package app.address

import com.welrovel.android.account.address.model.Address
import ui.listeners.OfflineView

/**
 * The address list screen as [AddressPresenter] sees it.
 */
interface AddressView : OfflineView {

    /** Shows [addresses] in the given order, the preferred one first. */
    fun setAddressAdapter(addresses: List<Address>)
}
