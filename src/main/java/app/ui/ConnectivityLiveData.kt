/*
 * Publishes whether any network is connected as a LiveData<Boolean>, and listens only while it has
 * active observers. On Android P and later it registers a default network callback; on earlier
 * versions it listens for the connectivity broadcast. Both paths feed trackNetwork, which keeps
 * the set of connected networks and their display names, records the name of the last lost
 * network, and posts a value only when connectedness flips.
 * registerFendeMexConnectivityLossTracker observes these values and reports connection gains and
 * losses to the FendeMex tracker.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.ui.ConnectivityLiveData.NetworkState.TrackedNetwork
import app.ui.ConnectivityLiveData.NetworkState.TrackedNetworkInfo
import fendemex.FendeMexConnectionLossTracker
import fendemex.FendeMexManager

class ConnectivityLiveData(private val context: Context) : LiveData<Boolean>() {

  companion object {
    const val initialValue = 0
  }

  sealed class NetworkState {
    /**
     * Equality and hash use only type and subtype. A disconnect broadcast carries a different
     * NetworkInfo instance, but it still removes the entry that was added for the same kind of
     * network.
     */
    class TrackedNetworkInfo(val networkInfo: NetworkInfo) : NetworkState() {
      override fun equals(other: Any?): Boolean = when (other) {
        is TrackedNetworkInfo -> other.networkInfo.type == networkInfo.type && other.networkInfo.subtype == networkInfo.subtype
        else -> false
      }

      override fun hashCode(): Int = networkInfo.type + networkInfo.subtype
    }

    /**
     * As a data class, equality follows the Network, so onLost matches the entry that onAvailable
     * added.
     */
    data class TrackedNetwork(val network: Network) : NetworkState()
  }

  private val intentFilter: IntentFilter by lazy {
    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
  }

  @Suppress("DEPRECATION")
  private val connectivityReceiver: BroadcastReceiver by lazy {
    object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
          val networkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
          // The connected flag comes from the broadcast's NetworkInfo, and intents without one are
          // ignored.
          networkInfo?.let { trackNetwork(TrackedNetworkInfo(it), it.isConnected) }
        }
      }
    }
  }

  private val networkCallback: ConnectivityManager.NetworkCallback by lazy {
    object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) = trackNetwork(TrackedNetwork(network), true)

      override fun onLost(network: Network) = trackNetwork(TrackedNetwork(network), false)
    }
  }

  private val activeNetworks = mutableSetOf<NetworkState>()

  private val networkNames = mutableMapOf<NetworkState, String?>()

  private var lastPostedState: Boolean? = null

  var lastLostConnectionName: String? = null
    private set

  private fun trackNetwork(networkState: NetworkState, connected: Boolean) {
    if (connected) {
      activeNetworks.add(networkState)

      // The name is "wifi" for Wi-Fi and the carrier name for cellular. It is null for other
      // transports or when a system service is unavailable.
      networkNames[networkState] = when (networkState) {

        is TrackedNetwork -> {

          @Suppress("DEPRECATION")
          ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.getNetworkCapabilities(networkState.network)?.let { networkCapabilities ->
            when {
              networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
              networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                ContextCompat.getSystemService(context, TelephonyManager::class.java)?.networkOperatorName

              else -> null
            }
          }
        }

        is TrackedNetworkInfo -> {

          when (networkState.networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> ContextCompat.getSystemService(context, TelephonyManager::class.java)?.networkOperatorName
            else -> null
          }
        }
      }

    } else {
      activeNetworks.remove(networkState)

      // Null when the lost network was never recorded as connected or had no name.
      lastLostConnectionName = networkNames.remove(networkState)
    }

    // Last connection state before the current event
    val state = lastPostedState

    // For example, with Wi-Fi and cellular both connected, losing Wi-Fi leaves cellular in the
    // set, so the value stays true and nothing is posted.
    val connection = activeNetworks.isNotEmpty()

    if (state != connection) {
      lastPostedState = connection
      // postValue delivers the update on the main thread, whatever thread the callback or receiver
      // runs on.
      postValue(connection)
    }
  }

  override fun onActive() {
    super.onActive()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      @Suppress("DEPRECATION")
      ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.registerDefaultNetworkCallback(networkCallback)
    } else {
      @Suppress("DEPRECATION")
      context.registerReceiver(connectivityReceiver, intentFilter)
    }
  }

  override fun onInactive() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      @Suppress("DEPRECATION")
      ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.unregisterNetworkCallback(networkCallback)
    } else {
      @Suppress("DEPRECATION")
      context.unregisterReceiver(connectivityReceiver)
    }
    super.onInactive()
  }

  /**
   * Queries the active network directly instead of the tracked set, and counts a connecting
   * network as connected.
   */
  fun isConnected(): Boolean {
    val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

    @Suppress("DEPRECATION")
    val networkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo

    return networkInfo?.isConnectedOrConnecting ?: false
  }

  fun registerFendeMexConnectivityLossTracker(lifecycleOwner: LifecycleOwner, callback: (Boolean) -> Unit = {}) {
    this.observe(lifecycleOwner) { connected ->
      if (connected) {
        FendeMexConnectionLossTracker.connectionGained()
      } else {
        // The loss is reported together with the current store id.
        FendeMexConnectionLossTracker.connectionLost(FendeMexManager.data.storeId)
      }
      callback.invoke(connected)
    }
  }
}
