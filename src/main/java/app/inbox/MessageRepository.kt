/*
 * Keeps the inbox state: a sorted list of notifications built from the DAO's visible messages, an
 * unread count, and a sync state. retrieveRemoteMessages fetches the device's message list, prunes
 * and inserts rows, then downloads and stores payloads for messages that still lack one. DAO
 * changes then reach the mediator, which re-sorts them using the InboxSort setting. Writes run in
 * GlobalScope coroutines, and the state value stops a second sync from starting while one is
 * running.
 */
package app.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.net.JsonUtils
import app.settings.SettingsValues
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import com.cyrolor.framework.nnnotifications.notifications.database.PushDatabase
import com.cyrolor.framework.nnnotifications.notifications.database.model.Message
import com.cyrolor.framework.nnnotifications.notifications.database.model.MessageList
import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import network.requests.GenericRequest
import notifications.database.MessageDao
import telemetry.ColourParser

class MessageRepository(val messageDao: MessageDao){

    /**
     * Creates one shared repository on first access, bound to PushDatabase's messageDao.
     */
    companion object Provider {
        val instance: MessageRepository by lazy { MessageRepository(PushDatabase.instance.messageDao()) }
    }

    /**
     * Each entry is a copy of a message's payload that carries that message row's read flag.
     */
    val notifications: MediatorLiveData<List<Notification>>
    val unreadCount: LiveData<Int>
    /**
     * Has no value until the first sync; it holds SYNCING while a sync runs and IDLE or ERRORED
     * afterwards.
     */
    val state = MutableLiveData<SyncState>()

    init {
        val data = messageDao.visibleMessages()
        unreadCount = messageDao.unreadCount()
        notifications = MediatorLiveData()

        fun sortNotifications(list: List<Notification>): List<Notification> {
            // The setting is read again on every data emission, so a changed sort takes effect
            // only when the messages next change; unknown or missing values fall back to
            // received-descending.
            val sort = SettingsValues.string("InboxSort")

            return when (sort) {
                "receivedAsc" -> list.sortedWith(ReceivedAscComparator())
                "expiryAsc" -> list.sortedWith(ExpiryAscComparator())
                "expiryDesc" -> list.sortedWith(ExpiryDescComparator())
                else -> list.sortedWith(ReceivedDescComparator())
            }
        }

        // Messages without notificationData (payload not fetched yet) are dropped, and a null list
        // becomes an empty inbox.
        notifications.addSource(data, Observer{
            list: List<Message>? ->
            notifications.value = sortNotifications((list?.mapNotNull {
                message: Message -> message.notificationData?.copy(read = message.read)
            } ?: listOf()))
        })
    }


    /**
     * Fills {NOFID} in the URL template with the push id. It returns the parsed Notification along
     * with the raw JSON, so callers can store the raw payload. It returns null if the request
     * fails or the body does not parse.
     */
    suspend fun retrieveNotificationData(pushId: String): Pair<Notification, String>? {
        val baseUrl = SettingsValues.url("NotificationRemoteURL")

        val response = GenericRequest.init(String::class.java)
            .url(baseUrl)
            .replacement("{NOFID}", pushId)
            .sync()

        if (response is SyncResponse.Success) {
            val obj = JsonUtils.`object`(response.response, Notification::class.java)

            if (obj != null) {
                return Pair(obj, response.response)
            }
        }

        return null
    }

    /**
     * Fire-and-forget: returns before the row is hidden, and the list updates when the DAO emits.
     */
    internal fun hideNotification(id: String) {
        GlobalScope.launch {
            messageDao.hideMessage(id)
        }
    }

    /**
     * Writes on the caller's thread rather than in a coroutine.
     */
    fun insertNewNotification(notification: Notification, pushId: String?) {
        messageDao.insert(
            Message(notification.id, notification.expiry, false, true, pushId)
        )
    }

    /**
     * The in-memory check only sees visible messages that already have payloads; anything else
     * costs a network request. With saveToDatabase false, the fetched notification is returned
     * without being stored.
     */
    suspend fun loadNotification(id: String, saveToDatabase: Boolean = true): Notification? {
        if (id.isEmpty()) { return null }

        //See if it's already in memory
        val existing = notifications.value?.find { it.id == id }
        // A hit here also carries the read flag copied from its row.
        if (existing != null) { return existing }

        val nofData = retrieveNotificationData(id)
        if (nofData != null) {
            if (!saveToDatabase) { return nofData.first }

            messageDao.insert(
                Message(id, nofData.first.expiry, false, true, nofData.second))

            return nofData.first
        }

        return null
    }

    /**
     * Does nothing without a device id. Each id is marked read locally before its remote request;
     * the request's result is not checked, so the local flag stays set if the server call fails.
     */
    fun markNotificationsAsRead(listOfIds: List<String>) {
        val deviceId = ColourParser.NNDeviceId
        if (deviceId.isEmpty()) return
        GlobalScope.launch {
            for (notificationId in listOfIds) {
                messageDao.markAsRead(notificationId)

                val baseUrl = SettingsValues.url("MarkMessageAsReadRemoteURL")
                GenericRequest.init(Unit::class.java)
                    .url(baseUrl)
                    .replacements(mapOf("{DEVICEID}" to deviceId, "{ID}" to notificationId ))
                    .sync()
            }
        }
    }

    fun retrieveRemoteMessages() {
        val deviceId = ColourParser.NNDeviceId
        if (deviceId.isEmpty()) return
        // Uses setValue, so this must be called on the main thread, which keeps the check-then-set
        // from racing another caller.
        if (state.value == SyncState.SYNCING) return
        state.value = SyncState.SYNCING

        GlobalScope.launch {
            // Expired rows are removed even if the request below fails.
            messageDao.deleteExpiredMessages()

            //Retrieve data from remote
            val baseUrl = SettingsValues.url("DeviceNotifications")

            val response = GenericRequest.init(MessageList::class.java)
                .url(baseUrl)
                .replacement("{DEVICEID}", deviceId)
                .sync()

            if (response is SyncResponse.Success) {
                //Delete everything that no longer exist in the new message list
                messageDao.deleteRemovedMessages(response.response.map { it.pushId })

                messageDao.insert(response.response)

                //Grab everything that still has no payload
                val tasks = messageDao.newMessages().map { pushId ->
                    async {
                        retrieveNotificationData(pushId)
                    }
                }

                // Failed fetches give null and are skipped, leaving those messages without a
                // payload.
                val awaited = tasks.mapNotNull { it.await() }

                for (notificationPair in awaited) {
                    //Update notification payload in the database
                    messageDao.updatePayload(notificationPair.first.id, notificationPair.second)
                }

                // postValue because this runs on a background coroutine thread.
                state.postValue(SyncState.IDLE)
            } else {
                state.postValue(SyncState.ERRORED)
            }
        }
    }

    enum class SyncState {
        IDLE,
        SYNCING,
        ERRORED
    }
}
