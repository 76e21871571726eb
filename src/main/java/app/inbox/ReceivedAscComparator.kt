/*
 * Sorts notifications by received time, oldest first; compareValues places null before any value.
 */
package app.inbox

import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification

class ReceivedAscComparator: Comparator<Notification> {
    override fun compare(first: Notification, second: Notification): Int {
        return compareValues(first.received, second.received)
    }
}
