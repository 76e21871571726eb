/*
 * Exposes persisted preferences as properties through PreferenceDelegate. lockType is stored as
 * the enum's name and read back with valueOf, defaulting to NONE.
 */
package app.ui

import com.welrovel.android.auth.LockType
import homescreen.ModuleTypeFilter

object SecurityPrefs {

  var favouriteStore: String by PreferenceDelegate("PREFS_FAVOURITE_STORE", "") { postEvent(ModuleTypeFilter("stores")) }

  var seldeNexTimeOut: Boolean by PreferenceDelegate("PREFS_BC_CARD_TIME_OUT", false)

  private var _lockType: String by PreferenceDelegate("PREFS_LOCK_TYPE", LockType.NONE.name)

  var lockType: LockType
    get() = LockType.valueOf(_lockType)
    set(value) {
      _lockType = value.name
    }

}
