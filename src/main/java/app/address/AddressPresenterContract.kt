package app.address

/**
 * What the address list offers besides loading and deleting.
 */
interface AddressPresenterContract {

    /**
     * Makes the address [id] the preferred one. [onResult] hears whether that worked; without it
     * the list is reloaded on success.
     */
    fun setAddressAsPrimary(id: String, onResult: ((Boolean) -> Unit)?)
}
