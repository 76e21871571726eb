package address

import ui.listeners.OfflineView

/**
 * navigateToList is called only after an address has been added successfully.
 */
interface AddressView : OfflineView {
    /**
     * Navigate back to the address list
     */
    fun navigateToList()
}
