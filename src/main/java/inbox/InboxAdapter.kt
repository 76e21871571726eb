/*
 * Shows notifications as RecyclerView rows, filling one InboxViewHolder per Notification.
 * setInboxItems replaces the whole list and the date flag, then redraws every row. Binding reads
 * settings to pick the timestamp and its format. It loads any image with Picasso and passes the
 * first button's action string to callback.
 */
package inbox

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.R
import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification
import app.ui.goneIf
import app.ui.hideIf
import app.ui.layoutInflater
import app.ui.BooleanUtils.orFalse
import app.ui.showIf
import app.ui.BooleanUtils.then
import com.squareup.picasso.Picasso
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class InboxAdapter(val callback: (String) -> Unit) : RecyclerView.Adapter<InboxViewHolder>() {

    /**
     * Rows read from this list, and setInboxItems copies the caller's items into it instead of
     * keeping the caller's list.
     */
    private var notifications = ArrayList<Notification>()
    /**
     * When true, each row hides both its date and its seen indicator.
     */
    private var datesHidden: Boolean = false

    fun setInboxItems(notifications: List<Notification>, datesHidden: Boolean) {
        this.notifications.clear()
        this.notifications.addAll(notifications)
        this.datesHidden = datesHidden
        notifyDataSetChanged()
    }

    override fun getItemCount() = notifications.size

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        val item = notifications[position]
        holder.inboxHeader.showIf { (item.title?.let { title -> title.length > 0 }).orFalse() }
        holder.inboxHeader.text = item.title
        holder.inboxBody.text = item.message
        // Received date when enabled in settings, otherwise the expiry date
        val receivedDateSeconds = NNSettingsBool("ShowMessageReceivedDate") then { item.received } ?: item.expiry
        holder.inboxDate.goneIf { datesHidden }
        // Timestamps are in seconds, so 90 becomes 90000 ms for Date.
        val date = Date(TimeUnit.SECONDS.toMillis(receivedDateSeconds))
        // The format comes from a settings pattern with a fixed English locale, so month names
        // don't follow the device language.
        val dateFormat = SimpleDateFormat(NNSettingsString("InboxReceivedDateFormat"), Locale.ENGLISH)
        // The formatted date replaces {DATE} inside the InboxDate settings text.
        holder.inboxDate.text = NNSettingsString("InboxDate", mapOf("{DATE}" to dateFormat.format(date)))

        holder.inboxImage.showIf { !item.imageUrl.isBlank() }
        // Picasso is called only for a non-blank URL. For a blank one, the image view is hidden.
        if (!item.imageUrl.isBlank()) {
            Picasso.with(holder.itemView.context).load(item.imageUrl).into(holder.inboxImage)
        }

        // The indicator is hidden for read items and also whenever dates are hidden.
        holder.inboxSeenIndicator.hideIf { item.read || datesHidden }

        // This is null when there are no buttons. The button is then hidden, and a tap does
        // nothing.
        val button = item.buttons.firstOrNull()

        holder.inboxButton.showIf { item.buttons.isNotEmpty() }
        holder.inboxButton.text = button?.label
        // Only the first button is used; a tap performs that button's action.
        holder.inboxButton.setOnClickListener { button?.action?.let { callback(it) } }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        // Passing false keeps the row unattached, because RecyclerView adds it to the parent
        // itself.
        return parent.layoutInflater().inflate(R.layout.item_inbox, parent, false).let(::InboxViewHolder)
    }

}
