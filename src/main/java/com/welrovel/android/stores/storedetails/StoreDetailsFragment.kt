/*
 * Store detail screen that acts as the StoreDetailsView of a StoreDetailsPresenter. On view
 * creation it shows the loader, sizes the map to half the screen height, and, when fine-location
 * permission is granted, fetches the last known location before asking the presenter to download
 * the store by storeId. The overridden view methods then fill the address, phone, header, open
 * sign, map and option rows, or show an error and go back. The location must be stored before
 * configureHeader runs, because that is where the distance is computed. Every UI write goes
 * through the nullable binding.
 */
package com.welrovel.android.stores.storedetails

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.AccountClickListener
import app.core.BaseApplication
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.StoreDetails
import com.welrovel.android.stores.model.StoreOpenInfo
import app.ui.binding.StoreDetailsBinding
import app.ui.ContextDrawableHelper.drawable
import app.ui.gone
import app.ui.NumberUtils.orZero
import app.ui.setHeight
import app.ui.show
import app.ui.showIf
import app.ui.BooleanUtils.then
import permissions.PermissionChecker
import telemetry.Preferences.getBoolean
import app.settings.SettingsManager
import app.stores.StoreDetailsPresenter
import app.stores.StoreDetailsView
import stores.DirectionsClickListener
import stores.MapReadyCallback
import stores.OpeningHoursClickListener
import bundling.SettingsStrings.NNSettingsString
import timber.log.Timber
import kotlin.jvm.internal.Ref
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.bitmapDescriptorFromVector
import app.ui.snackbar

class StoreDetailsFragment : BaseFragment<StoreDetailsView, StoreDetailsPresenter>(), StoreDetailsView {

    /**
     * Attached in onAttach and detached in onDetach, so it outlives any one view instance.
     */
    val presenter by lazy { StoreDetailsPresenter() }
    /**
     * Set in onCreateView and cleared in onDestroyView. Every access uses a safe call, so results
     * arriving with no view change nothing.
     */
    var binding: StoreDetailsBinding? = null

    val storeId: String by FragmentArgumentDefinedDelegate("STORE_ID")

    /**
     * Written only by the location callback, just before the download starts. It stays null
     * without the permission or when no location is found, and then no distance is shown.
     */
    var location: Location? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = StoreDetailsBinding.inflate(inflater, container, false)
        // MapView needs the host's lifecycle forwarded: onCreate here, and onResume, onPause,
        // onLowMemory and (with the view) onDestroy below.
        binding?.storeDetailsMap?.onCreate(savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        // The map must be destroyed before the binding is dropped, or the reference to it is lost.
        binding?.storeDetailsMap?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

        presenter.onDetach()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.storeDetailsMap?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding?.storeDetailsMap?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.storeDetailsMap?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.i("Store details - $storeId")

        // Hidden again by configureMap on success or by responseError on failure.
        showLoader(true, false)

        // set map height
        val screenHeight = SettingsManager.instance.screenHeight
        // Integer division, e.g. a 1920-pixel screen gives a 960-pixel map.
        binding?.storeDetailsMap?.setHeight(screenHeight / 2)

        if (PermissionChecker.checkGrantedPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // keep the user's location for the distance, then load the store
            getLocation { userLocation ->
                location = userLocation
                presenter.downloadStoreDetails(storeId)
            }
        } else {
            presenter.downloadStoreDetails(storeId)
        }
    }

    override fun setBasicDetails(address: String, phoneNumber: String) {
        // address
        binding?.storeDetailsAddress?.text = address

        // phone
        binding?.storeDetailsPhone?.apply {
            text = phoneNumber
            setOnClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
            }
        }
    }

    override fun configureHeader(storeDetails: StoreDetails, isFavorite: Boolean) {
        // Shared with the click listener below, which flips it, redraws the icon and saves the
        // favourite store on each tap.
        val favorite = Ref.BooleanRef().apply { element = isFavorite }
        var distance = 0.0

        val userLocation = location
        if (userLocation != null) {
            val storeLocation = Location("location")
            storeLocation.latitude = storeDetails.lat
            storeLocation.longitude = storeDetails.lng

            // in miles or kilometers, depending on the preference
            distance = userLocation.distanceTo(storeLocation) * if (getBoolean("miles_preference", true)) {
                0.000621371192
            } else {
                0.001
            }

            distance = distance.orZero()
        }

        // store name
        binding?.storeDetailsHeader?.title?.text = storeDetails.name

        // store distance
        if (distance != 0.0) {
            // Rounds to one decimal in the default locale, so 3.1068 becomes "3.1", or "3,1" where
            // a comma is the decimal separator.
            val text = String.format("%.1f", distance)
            binding?.storeDetailsHeader?.subtext?.apply {
                this.text = NNSettingsString(
                        getBoolean("miles_preference", true).then { "StoreDetailsDistanceInMiles" } ?: "StoreDetailsDistanceInKM",
                        mapOf("{DISTANCE}" to text))
                show()
            }
        }

        // fav
        updateFavoriteIcon(favorite.element)
        binding?.storeDetailsHeader?.wishlist?.setOnClickListener(AccountClickListener(11, favorite, this))
    }

    override fun configureOpenCloseStatus(storeOpenInfo: StoreOpenInfo) {
        // An empty openText hides the sign entirely, whatever isOpen says.
        if (storeOpenInfo.openText.isNotEmpty()) {
            binding?.storeDetailsSign?.setImageDrawable(context?.drawable(storeOpenInfo.isOpen.then { R.drawable.icn_sign_open } ?: R.drawable.icn_sign_closed))
        } else {
            binding?.storeDetailsSign?.gone()
        }
    }

    override fun configureMap(lat: Double, lng: Double) {
        // The map is delivered later to MapReadyCallback with the coordinates. The loader below is
        // hidden without waiting for it.
        binding?.storeDetailsMap?.getMapAsync(MapReadyCallback(this, lat, lng))

        hideLoader()

        binding?.mapNavigateButton?.setOnClickListener(DirectionsClickListener(this, lat, lng))
    }

    override fun configureOptionViews(isOpenNow: Boolean, closingTime: String, storeDetails: StoreDetails) {
        // opening hours
        with(binding?.storeDetailsOpeningOption) {
            // With no closing time the row is neither filled nor shown, so it keeps the layout's
            // own state.
            if (closingTime.isNotEmpty()) {
                this?.apply {
                    this.optionIcon.setImageDrawable(context?.drawable(R.drawable.icn_clock))
                    this.optionTitle.text = NNSettingsString("StoreDetailsLinkOpeningHoursTitle")
                    this.optionSubtitle.text = closingTime
                    this.optionSeeMore.text = NNSettingsString("StoreDetailsLinkSeeMoreText")

                    root.show()

                    root.setOnClickListener(
                            OpeningHoursClickListener(this@StoreDetailsFragment, storeDetails, isOpenNow, closingTime),
                    )
                }
            }
        }

        binding?.storeDetailsOption?.apply {
            // Hidden when the store has no features, but still filled, so the click still leads to
            // the features screen if the row becomes visible.
            root.showIf { storeDetails.featureList.isNotEmpty() }

            this.optionIcon.setImageDrawable(context?.drawable(R.drawable.icn_store_details))
            this.optionTitle.text = NNSettingsString("StoreDetailsLinkServicesTitle")
            this.optionSubtitle.gone()
            this.optionSeeMore.text = NNSettingsString("StoreDetailsLinkSeeMoreText")

            root.setOnClickListener {
                // Copied into an ArrayList because putParcelableArrayListExtra only accepts that
                // type.
                startActivity(StoreDetailsFeaturesFragment.createIntent(requireContext(), ArrayList(storeDetails.featureList)))
            }
        }
    }

    override fun responseError(errorMessage: String) {
        snackbar(errorMessage)
        hideLoader()

        // goto previous screen
        baseActivity?.currentNavController?.value?.popBackStack()
    }

    fun updateFavoriteIcon(favorite: Boolean) {
        binding?.storeDetailsHeader?.wishlist?.setImageDrawable(
                context?.drawable(favorite.then { R.drawable.icn_heart_filled } ?: R.drawable.icn_heart_empty))
    }

    fun addMarker(lat: Double, lng: Double, map: GoogleMap) {
        val position = LatLng(lat, lng)
        map.addMarker(MarkerOptions()
                .position(position)
                .icon(context?.let { bitmapDescriptorFromVector(it, R.drawable.icn_store_pin) })
        )

        // Returning true consumes marker clicks, which suppresses the map's default camera move
        // and info window.
        map.setOnMarkerClickListener { true }
    }

    fun getLocation(callback: (Location?) -> Unit) {
        // Uses the application context, so the lookup does not hold this fragment. The success
        // listener may receive null when no last location exists.
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(BaseApplication.getContext())
        fusedLocationProviderClient.lastLocation
                .addOnSuccessListener { lastLocation -> callback(lastLocation) }
                .addOnFailureListener { callback(null) }
    }

    companion object
}
