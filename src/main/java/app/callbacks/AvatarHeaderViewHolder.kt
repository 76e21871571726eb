/*
 * View holder that binds an AvatarHeaderView row, giving it full-width layout and a fragment
 * manager.
 */
package app.callbacks

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.views.AvatarHeaderView

class AvatarHeaderViewHolder(private val binding: AvatarHeaderView) : RecyclerView.ViewHolder(binding) {

    fun bind() {
        binding.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Null when the context is not a FragmentActivity.
        binding.fragmentManager = (itemView.context as? FragmentActivity)?.supportFragmentManager
    }
}
