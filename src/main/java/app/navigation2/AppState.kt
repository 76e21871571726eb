package app.navigation2

import android.content.Context
import android.net.ConnectivityManager
import app.core.BaseApplication

/**
 * What the app is working with right now: [offlineMode] is true while the device has no network
 * connection.
 */
class AppState(val offlineMode: Boolean) {
    companion object {
        /** The state at the moment of reading. */
        @JvmStatic
        val current: AppState
            get() = AppState(offlineMode = !isOnline())

        private fun isOnline(): Boolean {
            val manager = BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
