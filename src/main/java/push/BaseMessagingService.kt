/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and starts a new
 * registration when the messaging token changes. onMessageReceived gets a Notification either from
 * the "fulldata" payload, which it also stores, or from the repository by id. It then copies the
 * message data into a Bundle, makes sure the channel exists, and passes the builder from
 * buildNotification to displayNotification. Subclasses supply the icons and the Intent that a tap
 * or button opens, and the other steps can be overridden. runBlocking holds the calling thread
 * until all of this ends, including the image download in displayNotification.
 */
package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.inbox.MessageRepository
import app.net.JsonUtils
import app.settings.SettingsValues
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification
import com.cyrolor.framework.nnnotifications.notifications.database.model.NotificationButton
import com.squareup.picasso.Picasso
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import app.ui.NumberUtils.orZero

abstract class BaseMessagingService : FirebaseMessagingService() {

    /**
     * The builder in buildNotification and the channel in createNotificationChannel both use this
     * id, so an override changes both together.
     */
    open val channelId: String = "inbox"
    open val channelName: String = SettingsValues.string("NotificationChannelName", "Inbox")

    abstract val smallIcon: Int

    /**
     * A drawable resource id, decoded into a Bitmap each time a notification is built.
     */
    abstract val largeIcon: Int

    /**
     * Token rotation means the backend holds a stale id, so a new registration is requested and
     * EventBus subscribers are told.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        PermissionRequest.refreshRegistration(true)
        EventBus.getDefault().post(TokenRefreshedEvent())
    }

    /**
     * buildNotification and createButtonPendingIntent both change the Intent they get (extras,
     * flags, action), so a shared instance would carry one target's changes into the other.
     */
    abstract fun createStartupIntent(): Intent

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Objects.toString(remoteMessage)
        runBlocking {
            // Use the full payload when present, otherwise load the notification by its id
            var notification = JsonUtils.`object`(remoteMessage.data["fulldata"].orEmpty(), Notification::class.java)

            // A parsable payload is stored with its raw JSON. Otherwise the notification is looked
            // up by "id", and if none is found nothing is shown.
            if (notification != null) {
                MessageRepository.instance.insertNewNotification(
                    notification,
                    remoteMessage.data["fulldata"]
                )
            } else {
                notification = MessageRepository.instance
                    .loadNotification(remoteMessage.data["id"].orEmpty()) ?: return@runBlocking
            }

            // Every data entry becomes a string extra. "fulldata" is overwritten with the
            // serialised notification, so the opened screen gets the full object even when the
            // message carried only an id.
            val data = Bundle().apply {
                remoteMessage.data.forEach { (key, value) ->
                    putString(key, value)
                }
                putString("fulldata", JsonUtils.string(notification))
            }

            val notificationManager = NotificationManagerCompat.from(this@BaseMessagingService)
            // A "message" entry in the data takes priority over the stored notification's text.
            val message = remoteMessage.data["message"] ?: notification.message

            // Runs before every notify, because posting to a channel that does not exist shows
            // nothing on Android 8 and later. Creating an existing channel again does not reset
            // the user's choices.
            createNotificationChannel(notificationManager)

            displayNotification(
                notification,
                buildNotification(
                    notification,
                    message,
                    data
                ),
                notificationManager
            )
        }
    }

    open fun buildNotification(
        notification: Notification,
        message: String,
        data: Bundle
    ): NotificationCompat.Builder {
        val intent = createStartupIntent()
            .putExtras(data).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        // The notification id doubles as the request code. A non-numeric id such as "abc" gives
        // null from toIntOrNull, and orZero maps that to the code used. With FLAG_UPDATE_CURRENT,
        // a later message with the same code refreshes the extras of the earlier PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            notification.id.toIntOrNull().orZero(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Lights and vibration are added only when their settings are true, and sound unless its
        // setting is false. On Android 8 and later the channel decides these instead.
        var defaults = 0
        if (SettingsValues.bool("NotificationLights")) defaults = defaults or NotificationCompat.DEFAULT_LIGHTS

        if (SettingsValues.bool("NotificationSound", true)) {
            defaults = defaults or NotificationCompat.DEFAULT_SOUND
        }

        if (SettingsValues.bool("NotificationVibration")) {
            defaults = defaults or NotificationCompat.DEFAULT_VIBRATE
        }

        // expiry is read as epoch seconds, and the timeout is the time left. For example, expiry
        // 1,000,060 and now 1,000,000,000 ms give 1,000,060,000 − 1,000,000,000 = 60,000 ms, one
        // minute.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentText(message)
            .setContentTitle(notification.title)
            .setTicker(notification.title)
            .setContentIntent(pendingIntent)
            .setSmallIcon(smallIcon)
            .setLargeIcon(BitmapFactory.decodeResource(resources, largeIcon))
            .setWhen(System.currentTimeMillis())
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setTimeoutAfter(
                TimeUnit.SECONDS.toMillis(notification.expiry) - System.currentTimeMillis()
            )
            .setDefaults(defaults)

        // Each button gets no icon and the same request code as the content intent.
        notification.buttons.forEach { button ->
            notificationBuilder.addAction(
                0, button.label,
                createButtonPendingIntent(notification.id.toIntOrNull().orZero(), button, data)
            )
        }
        return notificationBuilder
    }

    open fun createButtonPendingIntent(requestCode: Int, button: NotificationButton, data: Bundle): PendingIntent {
        val intent = createStartupIntent()
        // Extras are ignored when PendingIntents are matched, so the action is what keeps a
        // button's PendingIntent apart from the content one with the same request code.
        intent.action = button.type
        intent.putExtra("EXTRA_BUTTON", button)
        intent.putExtras(data)
        return PendingIntent.getActivity(applicationContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    open fun createNotificationChannel(notificationManager: NotificationManagerCompat) {

        // Channels exist only from API 26. Older versions rely on the defaults set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationManager.createNotificationChannel(channel)
        }
    }

    open fun displayNotification(
        notification: Notification,
        notificationBuilder: NotificationCompat.Builder,
        notificationManager: NotificationManagerCompat
    ) {
        // This is the same id as the request code, so a later message with the same id replaces
        // the visible notification.
        val notificationId = notification.id.toIntOrNull().orZero()

        // Without an image the notification is posted at once, with no network wait.
        if (notification.imageUrl.isBlank()) {
            notificationManager.notify(notificationId, notificationBuilder.build())
            return
        }


        // Picasso's get() downloads synchronously on this thread. Any failure gives null, and the
        // BigTextStyle set earlier is kept.
        val bitmap = try {
            Picasso.with(this@BaseMessagingService)
                .load(notification.imageUrl)
                .get()
        } catch (ignored: Exception) {
            null
        }

        if (bitmap != null) {
            // This replaces the BigTextStyle, so the expanded view shows the picture instead of
            // the full message text.
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
            )
        }

        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
