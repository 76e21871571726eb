/*
 * Rebuilds the slot screen's navigation arguments, an Address and a HomeDeliveryMode, from a
 * Bundle. fromBundle checks address fully before it looks at mode, so a bundle missing both
 * reports only the address. A missing key or a null value throws IllegalArgumentException, while a
 * type that is neither Parcelable nor Serializable throws UnsupportedOperationException.
 */
package app.homedelivery.slots

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SlotSelectionFragmentArgs(
    val address: Address,
    val mode: HomeDeliveryMode
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SlotSelectionFragmentArgs {
            // The class loader is set before any get so that Parcelable values in the bundle can
            // be unmarshalled with this app's classes.
            bundle.classLoader = SlotSelectionFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("address")) {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            } else {
                // This checks the declared class, not the stored value, so for a given build it
                // either always passes or always fails.
                if (!Parcelable::class.java.isAssignableFrom(Address::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Address::class.java)
                ) {
                    throw UnsupportedOperationException(
                        Address::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    // A key that is present but holds null fails here; a value of another type
                    // fails on the cast instead.
                    val address = bundle.get("address") as Address?
                        ?: throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.")

                    if (!bundle.containsKey("mode")) {
                        throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
                    } else {
                        if (!Parcelable::class.java.isAssignableFrom(HomeDeliveryMode::class.java) &&
                            !Serializable::class.java.isAssignableFrom(HomeDeliveryMode::class.java)
                        ) {
                            throw UnsupportedOperationException(
                                HomeDeliveryMode::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                            )
                        } else {
                            val mode = bundle.get("mode") as HomeDeliveryMode?
                                ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                            return SlotSelectionFragmentArgs(address, mode)
                        }
                    }
                }
            }
        }
    }
}
