/*
 * Stores connection-loss events in a local table and reports them to the server later.
 * connectionLost inserts an event on an IO coroutine. When the device is connected,
 * connectionGained or flushEvents reads every stored event and sends each one concurrently through
 * trackConnectionLoss, which deletes a row only after a successful reply. Unsent rows stay stored
 * for the next flush, and the isFlushing flag stops a second flush from starting while one is
 * running.
 */
package fendemex

import app.core.BaseApplication
import com.welrovel.android.ICApplication
import com.welrovel.android.database.ICDatabase
import com.welrovel.android.database.models.FendeMexConnectionLossEvent
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import bundling.SettingsStrings.apiKey
import network.requests.GenericRequest

object FendeMexConnectionLossTracker {

    private val connectionLossDao = ICDatabase.access.connectionLossDao()

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set before the flush coroutine launches and cleared in its finally block, so calls made
     * while a flush runs return early.
     */
    private var isFlushing = false

    private suspend fun trackConnectionLoss(event: FendeMexConnectionLossEvent) {
        val request = GenericRequest.init(Unit::class.java)
            .apiKey("TrackConnectionLoss")
            .replacements(event.getReplacements())

        when(val response = request.sync()) {
            is SyncResponse.Success -> connectionLossDao.delete(event)
            else -> Unit

           /* We do not want to handle failure because if the call fails
           we will try again when connection is regained */
        }
    }

    fun connectionGained() {
        flushEvents()
    }

    fun connectionLost(storeId: String) {
        if (storeId.isEmpty()) return
        with((BaseApplication.getInstance() as ICApplication).networkConnectivity) {
            // A null connection name is stored as an empty network name rather than dropping the
            // event.
            val connectionName = lastLostConnectionName ?: ""
            val event = FendeMexConnectionLossEvent(storeId = storeId, network = connectionName)
            scope.launch {
                connectionLossDao.insert(event)
            }
        }
    }

    fun flushEvents() {
        if (isFlushing) return

        if ((BaseApplication.getInstance() as ICApplication).networkConnectivity.isConnected()) {
            isFlushing = true
            scope.launch {
                try {
                    connectionLossDao.getEvents().map {
                        // runCatching turns each send's failure into a result, so one thrown error
                        // neither escapes awaitAll nor cancels the other sends.
                        async { runCatching { trackConnectionLoss(it) } }
                    }.awaitAll()
                } finally {
                    isFlushing = false
                }
            }
        }
    }
}
