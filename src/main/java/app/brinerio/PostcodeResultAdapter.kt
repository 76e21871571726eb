/*
 * Shows lookup results as rows with a title and description, and adds a chevron to rows that are
 * not full addresses. The adapter keeps its own list of items, which setItems replaces as a whole.
 * A tapped row's container goes to the callback given at construction.
 */
package app.brinerio

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.registration.brinerio.model.BrineRioContainer
import app.ui.binding.PostcodeResultBinding
import app.ui.layoutInflater
import app.ui.showIf

class PostcodeResultAdapter(
    val callback: (BrineRioContainer) -> Unit
) :
    RecyclerView.Adapter<PostcodeResultAdapter.PostcodeViewHolder>() {

    private val items = ArrayList<BrineRioContainer>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * don't reach the rows. Every row is then redrawn, since no per-item diff is done.
     */
    fun setItems(items: List<BrineRioContainer>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: PostcodeViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.binding.title.text = item.text
        holder.binding.description.text = item.description
        // Containers that are not a full address can be drilled into further
        holder.binding.chevron.showIf { !item.isAddress }

        // The click handler passes the item read at bind time, so a rebound holder reports its new
        // item.
        holder.binding.root.setOnClickListener {
            callback(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostcodeViewHolder {
        val binding = PostcodeResultBinding.inflate(
            parent.layoutInflater(),
            parent,
            false
        )

        return PostcodeViewHolder(
            binding
        )
    }

    class PostcodeViewHolder(
        val binding: PostcodeResultBinding
    ) : RecyclerView.ViewHolder(binding.root)

}
