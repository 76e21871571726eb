package app.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.maps.android.clustering.ClusterManager
import com.welrovel.android.stores.map.MapFragment
import com.welrovel.android.stores.model.Store

/**
 * Sets up the stores map once it has loaded: a cluster manager drawing the stores with
 * [StoreClusterRenderer], their info windows from [StoreInfoWindowAdapter] and the taps handled by
 * [MapClickHandler]; then hands the map to the fragment.
 */
class MapReadyCallback(private val fragment: MapFragment) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        val context = fragment.context ?: return
        val clusterManager = ClusterManager<Store>(context, map)
        val clickHandler = MapClickHandler(fragment)
        clusterManager.renderer = StoreClusterRenderer(context, map, clusterManager)
        clusterManager.setOnClusterClickListener(clickHandler)
        clusterManager.setOnClusterItemInfoWindowClickListener(clickHandler)
        clusterManager.markerCollection.setOnMarkerClickListener(clickHandler)
        clusterManager.markerCollection.setInfoWindowAdapter(StoreInfoWindowAdapter())
        map.setInfoWindowAdapter(clusterManager.markerManager)
        map.setOnInfoWindowClickListener(clusterManager)
        map.setOnMyLocationButtonClickListener(clickHandler)
        fragment.clusterManager = clusterManager
        fragment.initDynamic(map, clusterManager)
    }
}
