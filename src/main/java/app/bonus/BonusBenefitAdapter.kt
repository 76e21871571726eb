/*
 * Shows a list of BonusBenefit entries in a RecyclerView: setItems replaces the held list and
 * redraws it, onCreateViewHolder inflates one item binding per row, and onBindViewHolder fills
 * that row's image, title and subtext from the entry at its position.
 */
package app.bonus

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BonusBenefitItemBinding
import app.ui.ContextDrawableHelper
import app.ui.layoutInflater
import com.welrovel.android.homescreen.modules.seldenex.model.BonusBenefit

class BonusBenefitAdapter : RecyclerView.Adapter<BonusBenefitViewHolder>() {

    private val items = mutableListOf<BonusBenefit>()

    override fun getItemCount() = items.size

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * show only after another setItems call.
     */
    fun setItems(items: List<BonusBenefit>) {
        this.items.clear()
        this.items += items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BonusBenefitViewHolder, position: Int) {
        val bonusBenefit = items[position]
        with(holder.binding) {
            val context = root.context
            bonusBenefitImage.setImageDrawable(ContextDrawableHelper.drawable(context, bonusBenefit.image))
            bonusBenefitTitle.text = bonusBenefit.title
            bonusBenefitSubtext.text = bonusBenefit.subtext
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusBenefitViewHolder {
        val itemBinding = BonusBenefitItemBinding.inflate(parent.layoutInflater(), parent, false)
        return BonusBenefitViewHolder(itemBinding)
    }

}
