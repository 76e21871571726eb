/*
 * Handles taps on the store map for MapFragment. A cluster tap zooms to fit its stores, a pin tap
 * centres north of the pin and opens its info window, an info window tap opens that store, and the
 * my-location button zooms back to the stores. The three Boolean handlers return true, which
 * consumes the event so the map's own default handling does not run.
 */
package app.map

import app.navigation2.ActionRegistry
import app.ui.ToastUtils
import bundling.SettingsStrings.NNSettingsFloat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.welrovel.android.stores.map.MapFragment
import com.welrovel.android.stores.model.Store
import kotlin.math.pow

/**
 * Contains custom event handlers for various user interactions with the map and its content.
 */
class MapClickHandler(private val fragment: MapFragment) : GoogleMap.OnMarkerClickListener,
        ClusterManager.OnClusterClickListener<Store>,
        ClusterManager.OnClusterItemInfoWindowClickListener<Store>,
        GoogleMap.OnMyLocationButtonClickListener {

    override fun onClusterClick(cluster: Cluster<Store>): Boolean {
        val builder = LatLngBounds.Builder()
        // The bounds grow to include every store in the cluster, and the camera then animates to
        // them with 40 dp of padding.
        cluster.items.forEach { builder.include(LatLng(it.lat, it.lng)) }
        fragment.googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ToastUtils.dpToPx(40)))
        return true
    }

    override fun onClusterItemInfoWindowClick(item: Store) {
        fragment.performAction(ActionRegistry.buildAction("GOTO_STORE", item.storeId))
    }

    override fun onMyLocationButtonClick(): Boolean {
        fragment.zoomToStores()
        return true
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val zoomLevel = NNSettingsFloat("MapStandardZoomLevel")
        // The target latitude moves north by a settings offset plus 54,000 / (256 · 2^zoom) / 2,
        // which halves with each extra zoom level; at zoom 10 this is 54,000 / 262,144 / 2 ≈ 0.103
        // degrees.
        fragment.googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    // Compensate for IW height in targeted zoom level
                    marker.position.latitude + NNSettingsFloat("AddedLatitudeToFitInfoWindowForStandardZoom") + 54_000 / (256 * 2f.pow(zoomLevel)) / 2,
                    marker.position.longitude
                ),
                zoomLevel
            )
        )
        marker.showInfoWindow()
        return true
    }

}
