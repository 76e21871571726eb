/*
 * Holds one inflated bonus benefit item binding, rooted at its view.
 */
package app.bonus

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BonusBenefitItemBinding

class BonusBenefitViewHolder(val binding: BonusBenefitItemBinding) : RecyclerView.ViewHolder(binding.root)
