/*
 * Defines NavDirections objects that pair a navigation action id with the arguments that action
 * needs, plus a companion factory that returns each one as the NavDirections interface. Each
 * arguments getter builds a fresh Bundle on every access and writes typed values under fixed keys.
 * For model types it checks at run time whether the class is Parcelable, falls back to
 * Serializable, and throws UnsupportedOperationException if the class is neither. Because they are
 * data classes, two actions with equal fields compare equal.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.welrovel.android.R
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.fendemex.basket.BasketMode
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode
import com.welrovel.android.fendemex.models.StoreConfig
import java.io.Serializable

internal class NavActions {
    /**
     * Lets callers build directions without naming the concrete classes; each function only wraps
     * its arguments in the matching data class.
     */
    companion object ActionFactory {
        fun onboardingAction(tutorialType: String): NavDirections = OnboardingAction(tutorialType)
        fun actionAddress(mode: AddressMode): NavDirections = ActionAddress(mode)
        fun fendeMexSlotAction(address: Address, mode: HomeDeliveryMode): NavDirections = FendeMexSlotAction(address, mode)
        fun fendeMexScannerAction(store: StoreConfig, seldeNexNumber: String): NavDirections = FendeMexScannerAction(store, seldeNexNumber)
        fun fendeMexBasketAction(mode: BasketMode): NavDirections = FendeMexBasketAction(mode)
    }

    /**
     * The default tutorial file applies only when the class is constructed directly, since
     * onboardingAction always passes a value.
     */
    internal data class OnboardingAction(val tutorialType: String = "onboardingData.json") : NavDirections {
        override val actionId: Int
            get() = R.id.onboarding_action

        /**
         * The key "tutorialType" carries the file name to the onboarding destination.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("tutorialType", tutorialType)
            }
    }

    internal data class ActionAddress(val mode: AddressMode) : NavDirections {
        override val actionId: Int
            get() = R.id.action_address

        override val arguments: Bundle
            get() = Bundle().apply {
                // The check is on the declared class, not the instance, so the branch taken is
                // fixed for the type; Parcelable wins when a type supports both.
                if (Parcelable::class.java.isAssignableFrom(AddressMode::class.java)) {
                    putParcelable("mode", mode as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(AddressMode::class.java)) {
                        // Thrown from inside the getter, so the exception surfaces wherever
                        // arguments is read, and no Bundle is returned.
                        throw UnsupportedOperationException(AddressMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    putSerializable("mode", mode)
                }
            }
    }

    internal data class FendeMexSlotAction(val address: Address, val mode: HomeDeliveryMode) : NavDirections {
        override val actionId: Int
            get() = R.id.scan_and_go_slot_action

        override val arguments: Bundle
            get() = Bundle().apply {
                // Address and mode are checked independently, so each may use a different encoding
                // under its own key, "address" and "mode".
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    putParcelable("address", address)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(Address::class.java)) {
                        throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    putSerializable("address", address as Serializable)
                }
                if (Parcelable::class.java.isAssignableFrom(HomeDeliveryMode::class.java)) {
                    putParcelable("mode", mode as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(HomeDeliveryMode::class.java)) {
                        throw UnsupportedOperationException(HomeDeliveryMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    putSerializable("mode", mode)
                }
            }
    }

    internal data class FendeMexScannerAction(val store: StoreConfig, val seldeNexNumber: String) : NavDirections {
        override val actionId: Int
            get() = R.id.scan_and_go_scanner_action

        override val arguments: Bundle
            get() = Bundle().apply {
                // Only the store goes through the Parcelable/Serializable check; the number is
                // always stored as a plain string under "seldeNexNumber".
                if (Parcelable::class.java.isAssignableFrom(StoreConfig::class.java)) {
                    putParcelable("store", store)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(StoreConfig::class.java)) {
                        throw UnsupportedOperationException(StoreConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    putSerializable("store", store as Serializable)
                }
                putString("seldeNexNumber", seldeNexNumber)
            }
    }

    internal data class FendeMexBasketAction(val mode: BasketMode) : NavDirections {
        override val actionId: Int
            get() = R.id.scan_and_go_basket_action

        override val arguments: Bundle
            get() = Bundle().apply {
                // Uses the same type check as ActionAddress, storing the BasketMode under "mode".
                if (Parcelable::class.java.isAssignableFrom(BasketMode::class.java)) {
                    putParcelable("mode", mode as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(BasketMode::class.java)) {
                        throw UnsupportedOperationException(BasketMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    putSerializable("mode", mode)
                }
            }
    }
}
