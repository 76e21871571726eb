/*
 * Sorts notifications by expiry, earliest first; compareValues places a null expiry before any
 * value.
 */
package app.inbox

import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification

class ExpiryAscComparator: Comparator<Notification> {
    override fun compare(first: Notification, second: Notification): Int {
        return compareValues(first.expiry, second.expiry)
    }
}
