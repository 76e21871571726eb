/*
 * Single-row adapter for the recommendations heading; it inflates a header binding and fills its
 * title with a settings string looked up by a fixed key.
 */
package app.shoppinglist.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecommendationHeaderBinding
import app.ui.layoutInflater
import bundling.SettingsStrings.NNSettingsString

class RecommendationHeaderAdapter: RecyclerView.Adapter<RecommendationHeaderAdapter.HeaderViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
    val binding = RecommendationHeaderBinding.inflate(parent.layoutInflater(), parent, false)
    return HeaderViewHolder(binding)
  }

  /**
   * Always exactly one row, whatever the data.
   */
  override fun getItemCount() = 1

  override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
    // The position is ignored; the title always comes from the same NNSettingsString key.
    holder.bind(NNSettingsString("ShoppingListRecommendationHeader"))
  }

  class HeaderViewHolder(private val binding: RecommendationHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(title: String) {
      binding.title.text = title
    }
  }
}
