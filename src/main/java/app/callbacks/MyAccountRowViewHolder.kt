/*
 * Binds a MyAccountRow into an account list item: title, icon, and for INBOX rows only, an
 * unread-count badge.
 */
package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.inbox.MessageRepository
import app.ui.binding.ItemAccountBinding
import app.ui.ContextDrawableHelper.drawable
import app.ui.gone
import app.ui.NumberUtils.orZero
import app.ui.showIf
import com.welrovel.android.account.model.MyAccountRow

class MyAccountRowViewHolder(val binding: ItemAccountBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(row: MyAccountRow) {
        binding.accountRowTitle.text = row.title
        binding.accountRowIcon.setImageDrawable(drawable(binding.root.context, row.icon))

        if (row.type == "INBOX") {
            // The count is read once at bind time, not observed, so the badge reflects the last
            // bind. A null count becomes 0, which hides the badge.
            val unread = MessageRepository.instance.unreadCount.value.orZero()
            binding.accountRowBadge.text = unread.toString()
            binding.accountRowBadge.showIf { unread > 0 }
        } else {
            // The badge is hidden explicitly because a recycled holder may still show it from an
            // earlier INBOX row.
            binding.accountRowBadge.gone()
        }
    }
}
