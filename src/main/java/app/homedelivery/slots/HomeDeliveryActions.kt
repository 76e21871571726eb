/*
 * Exposes NavActions.fendeMexSlotAction through a companion function, returning NavDirections
 * built from an address and a HomeDeliveryMode.
 */
package app.homedelivery.slots

import androidx.navigation.NavDirections
import app.navigation2.NavActions
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode

class HomeDeliveryActions {
    companion object {
        fun fendeMexSlotAction(address: Address, mode: HomeDeliveryMode): NavDirections =
            NavActions.fendeMexSlotAction(address, mode)
    }
}
