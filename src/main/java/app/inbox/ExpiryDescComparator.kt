/*
 * Sorts notifications by expiry, latest first, because swapped compareValues arguments send null
 * expiries last.
 */
package app.inbox

import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification

class ExpiryDescComparator: Comparator<Notification> {
    override fun compare(first: Notification, second: Notification): Int {
        return compareValues(second.expiry, first.expiry)
    }
}
