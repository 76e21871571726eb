/*
 * Draws store pins with one fixed icon and clusters as white circles labelled with a count,
 * grouping cluster sizes into buckets read from settings. getBucket picks the bucket and
 * getClusterText turns it into a label. getDescriptorForCluster builds one icon per bucket and
 * caches it, so clusters in the same bucket share an icon.
 */
package app.map

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.SparseArray
import android.view.ViewGroup
import app.net.JsonUtils
import app.ui.ToastUtils
import bundling.SettingsStrings.NNSettingsString
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import com.welrovel.android.R
import com.welrovel.android.stores.model.Store

/**
 * Renders store pins and clusters.
 */
class StoreClusterRenderer(context: Context, map: GoogleMap, clusterManager: ClusterManager<Store>?)
    : DefaultClusterRenderer<Store>(context, map, clusterManager) {

    /**
     * The thresholds are parsed as a JSON integer list from the MapClusterBuckets setting and
     * sorted ascending. Any parse failure leaves the list empty, which turns bucketing off and
     * shows exact counts.
     */
    private val clusterBuckets = try {
        val javaType = JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, Int::class.javaObjectType)
        JsonUtils.jackson.readValue<List<Int>>(NNSettingsString("MapClusterBuckets"), javaType)
    } catch (e: Exception) {
        emptyList<Int>()
    }.sorted()

    private val pinIcon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.icn_map_pin) }
    private val clusterIconGenerator = IconGenerator(context)
    private val descriptorCache = SparseArray<BitmapDescriptor>()

    init {
        clusterIconGenerator.setBackground(
            ShapeDrawable(OvalShape()).apply { paint.color = Color.WHITE }
        )
        clusterIconGenerator.setContentView(
            SquareTextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                id = R.id.amu_text
                val cp = ToastUtils.dpToPx(12)
                setPadding(cp, cp, cp, cp)
            }
        )
        clusterIconGenerator.setTextAppearance(R.style.nicTitle300_ClusterItems)
    }

    /**
     * Sizes below the smallest threshold stay exact; otherwise the largest threshold strictly
     * below the size is used. With buckets [10, 50], size 7 gives 7, size 10 gives 10 (nothing
     * lies below 10, so it falls back to the size), size 30 gives 10 and size 80 gives 50.
     */
    override fun getBucket(cluster: Cluster<Store>) =
            if (clusterBuckets.isEmpty() || cluster.size < clusterBuckets[0]) cluster.size else clusterBuckets.lastOrNull { it < cluster.size } ?: cluster.size

    /**
     * A bucket below the smallest threshold shows the plain number. Any other bucket uses the
     * StoresMapClusterSizeLabel setting with {COUNT} replaced by the bucket.
     */
    override fun getClusterText(bucket: Int) =
            if (clusterBuckets.isEmpty() || bucket < clusterBuckets.first()) bucket.toString() else NNSettingsString("StoresMapClusterSizeLabel", mapOf("{COUNT}" to bucket.toString()))

    override fun getDescriptorForCluster(cluster: Cluster<Store>): BitmapDescriptor {
        val bucket = getBucket(cluster)
        return descriptorCache[bucket] ?: BitmapDescriptorFactory.fromBitmap(
            clusterIconGenerator.makeIcon(getClusterText(bucket))
        )
            .also {
                descriptorCache.put(bucket, it)
            }
    }

    override fun onBeforeClusterItemRendered(item: Store, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions.icon(pinIcon)
    }

}
