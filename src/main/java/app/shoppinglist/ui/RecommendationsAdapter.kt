/*
 * Shows recommendations whose names start with a case-insensitive prefix, each marked checked when
 * a shopping-list item has the same text. setRecommendations, setShoppingList and
 * filterRecommendations each rebuild the visible list and dispatch a DiffUtil result. Tapping an
 * unchecked row reports its name through the callback.
 */
package app.shoppinglist.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ShoppingListRecommendationBinding
import app.ui.layoutInflater
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.shoppinglist.models.ShoppingListRecommendation

typealias RecommendationsCallback = (String) -> Unit

class RecommendationsAdapter(
  val recommendationSelected: RecommendationsCallback
) : RecyclerView.Adapter<RecommendationsAdapter.RecommendationViewHolder>() {
  /**
   * allRecommendations holds every entry with its checked flag applied; recommendations is the
   * filtered subset on screen, and positions refer to it.
   */
  private var allRecommendations: List<ShoppingListRecommendation> = listOf()
  private var recommendations: List<ShoppingListRecommendation> = listOf()
  private var filter: String = ""
  private var shoppingList: List<ShoppingListItem> = listOf()

  /**
   * Example: with Apple, Avocado and Bread and value "a", two rows remain and 2 is returned; an
   * empty value matches every name.
   */
  fun filterRecommendations(value: String): Int {
    filter = value
    val newRecommendations = allRecommendations.filter { it.name.startsWith(value, ignoreCase = true) }
    val diffResult = DiffUtil.calculateDiff(RecommendationDiffCallback(recommendations, newRecommendations))
    recommendations = newRecommendations
    diffResult.dispatchUpdatesTo(this)
    return recommendations.size
  }

  override fun getItemCount(): Int {
    return recommendations.size
  }

  fun setRecommendations(value: List<ShoppingListRecommendation>) {
    // Checked is recomputed from the stored shopping list, so the incoming flags are ignored; a
    // match needs the full text, ignoring case.
    allRecommendations = value.map { it.copy(checked = shoppingList.any { item -> item.text.equals(it.name, ignoreCase = true) }) }
    val newRecommendations = allRecommendations.filter { it.name.startsWith(filter, ignoreCase = true) }
    // Diff against the rows currently shown, then swap before dispatching so counts and binds read
    // the new list.
    val diffResult = DiffUtil.calculateDiff(RecommendationDiffCallback(recommendations, newRecommendations))
    recommendations = newRecommendations
    diffResult.dispatchUpdatesTo(this)
  }

  /**
   * The list is stored first because setRecommendations derives the checked flags from it.
   */
  fun setShoppingList(value: List<ShoppingListItem>) {
    shoppingList = value
    allRecommendations = allRecommendations.map { it.copy(checked = value.any { item -> item.text.equals(it.name, ignoreCase = true) }) }
    setRecommendations(allRecommendations)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationViewHolder {
    val binding = ShoppingListRecommendationBinding.inflate(parent.layoutInflater(), parent, false)
    return RecommendationViewHolder(binding) {
      // NO_POSITION and stale indexes are dropped, and checked rows ignore taps.
      if (it != RecyclerView.NO_POSITION) {
        recommendations.getOrNull(it)?.let { r -> if (r.checked.not()) recommendationSelected(r.name) }
      }
    }
  }

  override fun onBindViewHolder(
    holder: RecommendationViewHolder,
    position: Int
  ) {
    holder.bind(recommendations[position])
  }

  override fun onBindViewHolder(
    holder: RecommendationViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    // An empty payload list means a full bind; otherwise the first payload is the Boolean from
    // getChangePayload.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position)
    } else {
      holder.updateCheck(payloads.first() as Boolean)
    }
  }

  class RecommendationViewHolder(
    private val binding: ShoppingListRecommendationBinding,
    val callback: (Int) -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {
    fun bind(recommendation: ShoppingListRecommendation) {
      binding.recommendationName.text = recommendation.name
      updateCheck(recommendation.checked)
    }

    fun updateCheck(status: Boolean) {
      binding.recommendationCheck.isSelected = status
    }

    companion object {
      const val viewType = 0
    }

    init {
      itemView.setOnClickListener { callback(bindingAdapterPosition) }
    }
  }
}
