/*
 * Builds the basket fragment's arguments from a navigation Bundle, requiring a non-null mode and
 * throwing instead of returning a partial object.
 */
package app.fendemex.basket

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.welrovel.android.fendemex.basket.BasketMode
import java.io.Serializable

/**
 * Specify [BasketMode] for the [FendeMexBasketFragment].
 */
data class FendeMexBasketFragmentArgs(val mode: BasketMode) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): FendeMexBasketFragmentArgs {
            // Set before reading so the Bundle can rebuild the stored mode with this app's
            // classes.
            bundle.classLoader = FendeMexBasketFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("mode")) {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            // A Bundle can only carry BasketMode if it is Parcelable or Serializable, so this
            // fails before any read.
            if (!Parcelable::class.java.isAssignableFrom(BasketMode::class.java) &&
                !Serializable::class.java.isAssignableFrom(BasketMode::class.java)
            ) {
                throw UnsupportedOperationException(BasketMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null is still rejected, because mode is non-null.
            val mode: BasketMode? = bundle.get("mode") as BasketMode?
            if (mode == null) {
                throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
            }
            return FendeMexBasketFragmentArgs(mode)
        }
    }
}
