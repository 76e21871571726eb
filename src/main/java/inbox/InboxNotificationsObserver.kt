package inbox

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification
import com.welrovel.android.R
import com.welrovel.android.push.InboxFragment

/**
 * Shows the inbox messages in the fragment's list. With no messages, the inbox alert (setting
 * InboxContentBoxPayload), when there is one, is shown alone and without dates; otherwise the
 * fragment shows its empty state.
 */
class InboxNotificationsObserver(
    private val inboxAlert: Notification?,
    private val fragment: InboxFragment
) : Observer<List<Notification>> {

    override fun onChanged(value: List<Notification>) {
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.inbox_recycler)?.adapter as? InboxAdapter
            ?: return

        if (value.isEmpty() && inboxAlert != null) {
            adapter.setInboxItems(listOf(inboxAlert), true)
            fragment.updateEmptyState(false)
        } else {
            adapter.setInboxItems(value, false)
            fragment.updateEmptyState(value.isEmpty())
        }
    }
}
