/*
 * Rebuilds the scanner screen's two required arguments from a navigation Bundle. fromBundle reads
 * the "store" and "seldeNexNumber" keys, checks that each is present and non-null, and only then
 * constructs the data class. A missing or null argument fails fast with IllegalArgumentException
 * rather than producing a partly filled object.
 */
package app.fendemex.scanning

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.welrovel.android.fendemex.models.StoreConfig
import java.io.Serializable

data class FendeMexScanningFragmentArgs(
  val store: StoreConfig,
  val seldeNexNumber: String
) : NavArgs {

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FendeMexScanningFragmentArgs {
      // The Bundle needs this class loader to unmarshal app-defined Parcelable or Serializable
      // types such as StoreConfig.
      bundle.classLoader = FendeMexScanningFragmentArgs::class.java.classLoader
      val __store : StoreConfig?
      if (bundle.containsKey("store")) {
        // Only Parcelable or Serializable types can be stored in a Bundle, so any other
        // StoreConfig type raises UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(StoreConfig::class.java) ||
                Serializable::class.java.isAssignableFrom(StoreConfig::class.java)) {
          __store = bundle.get("store") as StoreConfig?
        } else {
          throw UnsupportedOperationException(StoreConfig::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__store == null) {
          throw IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue")
      }

      val __seldeNexNumber : String?
      if (bundle.containsKey("seldeNexNumber")) {
        __seldeNexNumber = bundle.getString("seldeNexNumber")
        // A key that is present but maps to null is rejected the same way as a missing key.
        if (__seldeNexNumber == null) {
          throw IllegalArgumentException("Argument \"seldeNexNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"seldeNexNumber\" is missing and does not have an android:defaultValue")
      }

      return FendeMexScanningFragmentArgs(__store, __seldeNexNumber)
    }
  }
}
