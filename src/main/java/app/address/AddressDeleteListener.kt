package app.address

import network.ResponseListener

/**
 * Success of deleting the address [id]. When it was the preferred address another one was made
 * preferred before the delete, so the order changed and the list is fetched again; otherwise the
 * address is just taken out of the list on screen.
 */
class AddressDeleteListener(
    private val wasPrimary: Boolean,
    private val presenter: AddressPresenter,
    private val id: String
) : ResponseListener<Unit> {

    override fun onResponse(response: Unit) {
        if (wasPrimary) {
            presenter.downloadAddresses()
        } else {
            presenter.addresses = presenter.addresses.filterNot { it.addressId == id }
            presenter.view?.hideLoader()
            presenter.view?.setAddressAdapter(presenter.addresses)
        }
    }
}
