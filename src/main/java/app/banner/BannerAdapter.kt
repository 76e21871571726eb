/*
 * Shows banner images in a RecyclerView and passes a tapped banner's action string to the
 * callback. With more than one item and the BannerInfiniteScroll setting on (default true), the
 * adapter reports Int.MAX_VALUE positions and wraps each onto items by modulo, so callers should
 * scroll to getStartPosition first. setItems replaces both the list and the URL template given to
 * new holders.
 */
package app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingsValues
import com.welrovel.android.R
import com.cyrolor.framework.nnhomescreens.banners.model.Banner
import com.cyrolor.framework.nnviews.imaging.NNImageView
import app.ui.ContextDrawableHelper.drawable
import app.ui.layoutInflater

class BannerAdapter(val actionCallback: (String) -> Unit) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    val items: MutableList<Banner.Image> = mutableListOf()
    private var imageUrl = SettingsValues.url("BannerImageUrl")
    //Middle of the virtual range used for infinite scrolling
    //The start position is rounded down from it to a multiple of the item count
    private val centerOffset = Int.MAX_VALUE / 2
    fun isInfiniteScroll() = SettingsValues.bool("BannerInfiniteScroll", true) && items.size > 1
    fun getActualPosition(position: Int) = if (isInfiniteScroll()) position % items.size else position
    override fun getItemCount() = if (isInfiniteScroll()) Int.MAX_VALUE else items.size
    /**
     * Every position shares one view type derived from the current template, so holders built with
     * an older template are not reused after setItems changes it.
     */
    override fun getItemViewType(position: Int) = imageUrl.hashCode()
    /**
     * Example: with 4 items, centerOffset 1073741823 minus 1073741823 % 4 (3) gives 1073741820,
     * which maps back to item 0.
     */
    fun getStartPosition() = if (!isInfiniteScroll()) 0 else centerOffset - centerOffset % items.size

    fun setItems(items: List<Banner.Image>, imageUrl: String) {
        this.imageUrl = imageUrl
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) = holder.bind(items[getActualPosition(position)])
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val holder = BannerViewHolder(
                parent.layoutInflater().inflate(R.layout.hm_banner_image, parent, false),
                imageUrl
        )
        //Passes the clicked banner's action to the callback
        holder.itemView.setOnClickListener {
            // Reads the position at click time, since it can differ from the one bound, and
            // ignores NO_POSITION.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                items[getActualPosition(position)].action?.let(actionCallback)
            }
        }
        return holder
    }

    class BannerViewHolder(view: View, private val bannerImageUrl: String) : RecyclerView.ViewHolder(view) {
        private val imageView: NNImageView = view.findViewById(R.id.banner_imageview)

        fun bind(banner: Banner.Image) {
            // Absolute http URLs are used as is; otherwise the image id fills both {ID} and
            // {BANNERID} in the template.
            val url = (if (banner.img.startsWith("http")) banner.img else null) ?: bannerImageUrl
                .replace("{ID}", banner.img)
                .replace("{BANNERID}", banner.img)
            NNImageView.init(imageView).load(url).fetch()
            (itemView.rootView as? FrameLayout)?.foreground = if (banner.action.isNullOrEmpty()) null
            else itemView.context.drawable(R.drawable.banner_image_selector)
        }
    }
}
