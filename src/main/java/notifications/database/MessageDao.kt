package notifications.database

import androidx.lifecycle.LiveData
import com.cyrolor.framework.nnnotifications.notifications.database.model.Message
import java.util.concurrent.TimeUnit

/**
 * Reads and writes the push inbox table `messages` (MessageDao_Impl implements it). Expiry times are
 * epoch seconds; the queries that take `now` default to the current time.
 */
interface MessageDao {

    fun insert(message: Message)

    fun insert(messages: List<Message>)

    fun hideMessage(pushId: String)

    fun updatePayload(pushId: String, payload: String)

    fun deleteExpiredMessages(now: Long = nowSeconds())

    /** Deletes every message whose id is not in the list. */
    fun deleteRemovedMessages(pushIds: List<String>)

    fun markAsRead(pushId: String)

    /** Ids of the messages that have no payload yet. */
    fun newMessages(): List<String>

    fun visibleMessages(now: Long = nowSeconds()): LiveData<List<Message>>

    fun unreadCount(now: Long = nowSeconds()): LiveData<Int>
}

private fun nowSeconds() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
