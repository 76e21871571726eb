package stores

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ContextDrawableHelper.drawable
import app.ui.binding.StoreFeatureBinding
import app.ui.layoutInflater
import com.welrovel.android.stores.model.StoreFeature

/**
 * Lists a store's services: each row shows the drawable named by the feature's icon and the
 * feature's text from settings.
 */
class FeaturesAdapter : RecyclerView.Adapter<FeaturesAdapter.FeatureViewHolder>() {

    private val items = mutableListOf<StoreFeature>()

    /**
     * Replaces the rows; null shows none.
     */
    fun updateItems(features: List<StoreFeature>?) {
        items.clear()
        features?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder =
        FeatureViewHolder(StoreFeatureBinding.inflate(parent.layoutInflater(), parent, false))

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class FeatureViewHolder(private val binding: StoreFeatureBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(feature: StoreFeature) {
            val context = binding.root.context
            // An icon name with no drawable of that name leaves the icon empty.
            val iconId = context.resources.getIdentifier(feature.featureIcon, "drawable", context.packageName)
            binding.storeFeatureIcon.setImageDrawable(if (iconId != 0) context.drawable(iconId) else null)
            binding.storeFeatureName.text = feature.featureSetting
        }
    }
}
