/*
 * Builds the navigation directions for opening the scanner for a given store and number by
 * delegating to NavActions through a static-style companion function.
 */
package app.fendemex.scanning

import app.navigation2.NavActions
import androidx.navigation.NavDirections
import com.welrovel.android.fendemex.models.StoreConfig

class FendeMexNavigation {

  companion object {

    /**
     * Forwards both values unchanged to NavActions.fendeMexScannerAction.
     */
    fun fendeMexScannerAction(store: StoreConfig, seldeNexNumber: String): NavDirections =
        NavActions.fendeMexScannerAction(store, seldeNexNumber)
  }

}
