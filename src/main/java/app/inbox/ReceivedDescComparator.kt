/*
 * Sorts notifications by received time, newest first; it is the default when InboxSort is
 * unrecognised.
 */
package app.inbox

import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification

class ReceivedDescComparator: Comparator<Notification> {
    override fun compare(first: Notification, second: Notification): Int {
        return compareValues(second.received, first.received)
    }
}
