/*
 * Shows stores as clustered markers on a Google map hosted in a MapView, and forwards the fragment
 * lifecycle to that view. When the view is created it requests the map asynchronously, and one of
 * those callbacks moves the "my location" button to the bottom. initDynamic prepares a delivered
 * map, centres it from settings and loads StoresManager.stores into the clusters; update repeats
 * the reload later. Both can end in zoomToStores, which frames the first entries of
 * StoresManager.sortedStores once the map has loaded.
 */
package com.welrovel.android.stores.map

import app.ui.binding.StoresMapBinding
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.stores.StoresManager
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.Store
import app.map.MapReadyCallback
import app.navigation2.ActionDispatcher
import bundling.SettingsStrings.NNSettingsFloat
import bundling.SettingsStrings.NNSettingsInt
import app.ui.ToastUtils
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView

class MapFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    /**
     * Set in onCreateView and cleared in onDestroy; every use goes through safe calls, so MapView
     * calls silently do nothing while it is null.
     */
    var binding: StoresMapBinding? = null
    /**
     * Stays null until initDynamic runs, so applyMapSettings and zoomToStores change nothing
     * before then.
     */
    var googleMap: GoogleMap? = null
    /**
     * When null, the cluster refreshes in initDynamic and update are skipped.
     */
    var clusterManager: ClusterManager<Store>? = null

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }

    /**
     * Routes camera-idle and marker-click events to the given cluster manager, so re-clustering
     * and marker taps go through it. It then jumps the camera to the configured centre.
     * zoomToStores only runs when a user location is already known; otherwise the map stays at
     * that centre.
     */
    @SuppressLint("MissingPermission")
    fun initDynamic(map: GoogleMap, listener: ClusterManager<Store>) {
        googleMap = map
        applyMapSettings()
        map.setOnCameraIdleListener(listener)
        map.setOnMarkerClickListener(listener)
        // The settings hold floats, so latitude and longitude are widened to Double for LatLng.
        val latLngZoom = CameraUpdateFactory.newLatLngZoom(
            LatLng(
                NNSettingsFloat("MapCentreLatitude").toDouble(),
                NNSettingsFloat("MapCentreLongitude").toDouble()
            ),
            NNSettingsFloat("MapCentreZoomLevel")
        )
        map.moveCamera(latLngZoom)
        googleMap = map
        clusterManager?.apply {
            // Clearing before adding keeps repeated calls from duplicating markers, and cluster()
            // re-renders the new set.
            clearItems()
            addItems(StoresManager.stores)
            cluster()
        }
        if (StoresManager.usersLocation != null) {
            zoomToStores()
        }
    }

    /**
     * The location layer and its button both follow StoresManager.shouldUseLocation(), so they
     * switch on and off together. The map toolbar stays off. Nothing happens while googleMap is
     * null.
     */
    @SuppressLint("MissingPermission")
    fun applyMapSettings() {
        googleMap?.apply {
            uiSettings.apply {
                isMapToolbarEnabled = false
            }
            isMyLocationEnabled = StoresManager.shouldUseLocation()
            uiSettings.isMyLocationButtonEnabled = StoresManager.shouldUseLocation()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Destroys any MapView left from an earlier view of this fragment before a new binding
        // replaces it.
        binding?.mapView?.onDestroy()
        binding = StoresMapBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.mapView?.onDestroy()
        binding = null
    }

    /**
     * MapView must receive the host's lifecycle calls; these overrides pass each one through.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView.onCreate has to run before getMapAsync.
        binding?.mapView?.onCreate(savedInstanceState)

        showToolbar = false

        binding?.mapView?.getMapAsync(MapReadyCallback(this))
        // Move the map's built-in "my location" button from the top to the bottom of the map
        binding?.mapView?.getMapAsync {
            // If the tagged view is not found or its params are not RelativeLayout ones, the
            // button stays where it is.
            val locationButton = binding?.mapView?.findViewWithTag<View>("GoogleMapMyLocationButton")
            val params = locationButton?.layoutParams
            if (params is RelativeLayout.LayoutParams) {
                // A value of 0 removes the top rule; without this the button would carry both top
                // and bottom rules.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                params.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.google_map_padding_bottom)
            }
        }
    }

    /**
     * Example: with StoresMapNumberOfPinsToZoom at 3, the first three sorted stores and the user
     * location are framed together. If only one store remains, the camera centres on it at
     * MapSingleVenueZoomLevel and the user location is ignored. An empty list leaves the camera
     * untouched.
     */
    fun zoomToStores() {
        if (!StoresManager.shouldUseLocation()) return
        val sortedStores =
            StoresManager.sortedStores.take(NNSettingsInt("StoresMapNumberOfPinsToZoom"))
        if (sortedStores.isEmpty()) return
        var latLngBounds: LatLngBounds? = null
        var cameraUpdate: CameraUpdate? = null
        if (sortedStores.size == 1) {
            val bounds = sortedStores[0]
            val latLngZoom = CameraUpdateFactory.newLatLngZoom(
                LatLng(bounds.lat, bounds.lng),
                NNSettingsFloat("MapSingleVenueZoomLevel")
            )
            cameraUpdate = latLngZoom
        } else {
            val builder = LatLngBounds.Builder()
            StoresManager.usersLocation?.let { userLocation ->
                builder.include(LatLng(userLocation.latitude, userLocation.longitude))
            }
            sortedStores.forEach {
                builder.include(LatLng(it.lat, it.lng))
            }
            latLngBounds = builder.build()
            val newLatLngBounds =
                CameraUpdateFactory.newLatLngBounds(latLngBounds, ToastUtils.dpToPx(40))
            cameraUpdate = newLatLngBounds
        }
        // The update is handed to the map-loaded callback instead of being applied now. Each call
        // replaces the previously set callback.
        googleMap?.setOnMapLoadedCallback(ActionDispatcher(7, this, cameraUpdate))
    }

    /**
     * Unlike initDynamic, this always attempts the zoom, whether or not a user location is known.
     */
    fun update() {
        clusterManager?.apply {
            clearItems()
            addItems(StoresManager.stores)
            cluster()
        }
        applyMapSettings()
        zoomToStores()
    }

}
