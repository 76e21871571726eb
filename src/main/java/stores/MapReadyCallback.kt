/*
 * Once the map loads, the details fragment draws the marker at these coordinates, and the camera
 * jumps there without animation, at the zoom read from the float setting
 * "MapSingleVenueZoomLevel".
 */
package stores

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import bundling.SettingsStrings.NNSettingsFloat
import com.welrovel.android.stores.storedetails.StoreDetailsFragment

/**
 * Puts the store's pin on the details map and centres the map on it.
 */
class MapReadyCallback(
    private val fragment: StoreDetailsFragment,
    private val lat: Double,
    private val lng: Double
) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        fragment.addMarker(lat, lng, map)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), NNSettingsFloat("MapSingleVenueZoomLevel")))
    }
}
