package dispatch

import com.cyrolor.morelyticssdk.InteractionTracker
import com.cyrolor.morelyticssdk.JourneyTracker
import com.cyrolor.morelyticssdk.SessionManager

/**
 * The analytics SDK's repeating sends, run on its executor: 2 sends the queued interactions, 3
 * the queued journey entries, 4 a session heartbeat. Any other kind does nothing.
 */
class PeriodicSendTask(private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            INTERACTIONS -> InteractionTracker.sendInteractionTrackingData()
            JOURNEY -> JourneyTracker.sendJourneyTrackingData()
            HEARTBEAT -> SessionManager.sendHeartbeat()
        }
    }

    companion object {
        const val INTERACTIONS = 2
        const val JOURNEY = 3
        const val HEARTBEAT = 4
    }
}
