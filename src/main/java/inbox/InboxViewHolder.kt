/*
 * Holds one inbox row's views, found once by id, so InboxAdapter can set them on each bind without
 * looking them up again.
 */
package inbox

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.R

class InboxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val inboxHeader: TextView = view.findViewById(R.id.inbox_header)
    val inboxDate: TextView = view.findViewById(R.id.inbox_received_date)
    val inboxBody: TextView = view.findViewById(R.id.inbox_body_text)
    val inboxImage: ImageView = view.findViewById(R.id.inbox_image)
    /**
     * The button is a plain TextView, so the adapter sets only its text and click listener.
     */
    val inboxButton: TextView = view.findViewById(R.id.inbox_button)
    val inboxSeenIndicator: ImageView = view.findViewById(R.id.inbox_seen_indicator)
}
