/*
 * Tests push handling against PushService's records: the inbox opened with GOTO_INBOX, a push
 * delivered to ICFirebaseListenerService, and the device's push registration. Messages, read marks
 * and registrations are all keyed by ColourParser.NNDeviceId. The inbox fills after it opens, so
 * inbox(rows) settles until that many rows are laid out before the titles are read.
 */
package com.welrovel.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.inbox.MessageRepository
import app.navigation2.ActionRegistry
import com.google.firebase.messaging.RemoteMessage
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.push.ICFirebaseListenerService
import com.welrovel.backend.PushService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import telemetry.ColourParser
import kotlin.concurrent.thread

/** Push messages (ICFirebaseListenerService), the device's push registration and the inbox (GOTO_INBOX). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    private fun deliver(action: String): BaseActivity =
        AppHost.follow(AppHost.start(Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction(action))))

    /** The titles of the inbox's rows, top first. */
    private fun BaseActivity.inbox(): List<String> {
        val list = findViewById<RecyclerView>(R.id.inbox_recycler)
        // childCount counts only the rows attached to the list, not the adapter's items, so rows
        // outside the laid-out area would be missing.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.inbox_header).text.toString() }
    }

    private fun unread() = MessageRepository.instance.unreadCount.value

    /** The inbox, once its sync with the stand-in has laid out that many rows. */
    private fun inbox(rows: Int): BaseActivity =
        deliver("GOTO_INBOX").also { shell -> AppHost.settle(until = { shell.inbox().size == rows }) }

    @Test
    fun theInboxListsTheDevicesMessagesMarksThemReadAndDropsHiddenOnes() {
        TabScreens.startShell()
        val device = ColourParser.NNDeviceId
        val shell = inbox(3)
        // InboxSort expiryAsc: the soonest to expire first.
        assertEquals(listOf("Your order is on its way", "Half price berries", "New store opening"), shell.inbox())
        // All three are still unread while the inbox shows; the read marks come after leaving it,
        // below.
        assertEquals(3, unread())

        // Leaving the inbox is what marks its messages read; the call is deprecated, hence the
        // suppression.
        @Suppress("DEPRECATION") shell.onBackPressed()
        // Waits for both the app's unread count and the service's read mark on the last message.
        AppHost.settle(until = { unread() == 0 && PushService.isRead(device, "9103") })
        assertEquals(listOf(true, true, true), listOf("9101", "9102", "9103").map { PushService.isRead(device, it) })
        assertEquals(0, unread())

        // Hides 9101 on the service side; reopening the inbox syncs, and only two rows remain.
        PushService.hide(device, "9101")
        assertEquals(listOf("Your order is on its way", "New store opening"), inbox(2).inbox())
    }

    @Test
    fun aPushShowsItsNotificationAndItsButtonOpensTheAppWhereItSays() {
        TabScreens.signedInShell()
        val data = PushService.send(ColourParser.NNDeviceId, mapOf(
            "ID" to "9200", "Title" to "Fresh bread", "Message" to "Baked this morning, 2 for 1.", "Expiry" to 4102444800,
            "Received" to 1767398400, "ImageURL" to "", "Category" to "offers", "buttons" to listOf(mapOf("type" to "shop", "data" to "GOTO_SHOP")),
        ))
        // setupService creates the service and runs its onCreate before a message arrives.
        val service = Robolectric.setupService(ICFirebaseListenerService::class.java)
        // Firebase hands messages over on a worker thread of its own.
        thread { service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build()) }.join()

        val manager = AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails unless the push produced exactly one notification.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Fresh bread", shown.extras.getString(Notification.EXTRA_TITLE))
        // The button of type "shop" becomes one notification action titled "Shop the offer".
        assertEquals(listOf("Shop the offer"), shown.actions.map { it.title.toString() })

        // Firing the action's PendingIntent starts an activity, and nextStarted captures that
        // intent.
        shown.actions.single().actionIntent.send()
        val opened = AppHost.follow<BaseActivity>(AppHost.start(AppHost.nextStarted()!!))
        // The destination is compared by its resource entry name, so it must be the destination
        // named shop.
        assertEquals("shop", opened.currentNavController?.value?.currentDestination?.let { opened.resources.getResourceEntryName(it.id) })
        // Four rows: the three messages the inbox already held, plus this push.
        assertEquals(true, "Fresh bread" in inbox(4).inbox())
    }

    @Test
    fun theDeviceRegistersOncePerPeriodAndAgainWhenForced() {
        TabScreens.startShell()
        // The first registration happens after start-up, so the test waits for it.
        AppHost.settle(until = { PushService.registrations.size > 0 })
        // A second start within the same period adds no registration.
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        assertEquals(1, PushService.registrations.size)
        assertEquals(ColourParser.NNDeviceId, PushService.registrations.single()["deviceID"])

        // A new Firebase token forces a fresh registration, whatever the period.
        Robolectric.setupService(ICFirebaseListenerService::class.java).onNewToken("fcm-token-1")
        AppHost.settle(until = { PushService.registrations.size > 1 })
        assertEquals(2, PushService.registrations.size)
    }
}
