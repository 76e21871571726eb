/*
 * Holds the shared store list and the user's location, and ranks stores by distance. getStores
 * fills stores, checkLocation or getLocation obtain a fix (asking for permission when needed), and
 * sortStoresByDistance then fills sortedStores and reports OK or NO_LOCATION. searchStores
 * geocodes a typed term and ranks around that point without touching sortedStores. All paths share
 * the same Store objects, so the last ranking decides distanceInMetres.
 */
package app.stores

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender.SendIntentException
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import app.callbacks.DataCallback
import app.core.BaseApplication
import app.navigation2.ActionDispatcher
import app.net.JsonUtils
import app.tracking.TrackingManager
import app.ui.getFromLocationName
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.welrovel.android.stores.model.Store
import com.welrovel.android.stores.model.StoreList
import app.ui.ContextDrawableHelper.jsonFileDir
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import network.requests.GenericRequest
import permissions.PermissionCallback
import permissions.PermissionChecker
import telemetry.Telemetry
import java.io.IOException

object StoresManager : CoroutineScope {
    /**
     * Coroutines launched on StoresManager default to the main dispatcher through this MainScope.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * stores holds the last loaded list in load order; sortedStores is a nearest-first copy
     * relative to usersLocation and stays stale until sortStoresByDistance runs again.
     */
    val stores = mutableListOf<Store>()
    val sortedStores = mutableListOf<Store>()

    var usersLocation: Location? = null

    /**
     * One-shot hook run after the next successful load, then cleared.
     */
    var callback: (() -> Unit)? = null

    enum class LocationResult2 {
        OK,
        NO_LOCATION
    }

    /**
     * Evaluated when the object is first accessed, so BaseApplication.context must already be
     * available by then.
     */
    val storesFilePath = BaseApplication.context.jsonFileDir("stores.json")

    /**
     * Needs usersLocation and a loaded stores list; an empty list still reports OK with an empty
     * sortedStores.
     */
    fun sortStoresByDistance(onResult: (LocationResult2) -> Unit) {
        val currentLocation = usersLocation
        if (currentLocation != null) {
            // One Location is reused for every store; distanceTo gives metres, so a store 1.2 km
            // away gets about 1200.0.
            val location = Location("location")
            for (store in stores) {
                location.latitude = store.lat
                location.longitude = store.lng
                store.distanceInMetres = currentLocation.distanceTo(location).toDouble()
            }
            sortedStores.clear()
            // sortedWith is stable, so stores at equal distance keep their load order; distances
            // 500 and 120 become 120, 500.
            sortedStores.addAll(stores.sortedWith { o1, o2 ->
                compareValues(o1.distanceInMetres, o2.distanceInMetres)
            })
            onResult(LocationResult2.OK)
        } else {
            onResult(LocationResult2.NO_LOCATION)
        }
    }

    /**
     * Ranks every store around an arbitrary point and returns a new list; sortedStores is left
     * alone, but each store's distanceInMetres is overwritten with the distance from this point.
     */
    private fun closestStoresToLocation(lat: Double, lng: Double): List<Store> {
        val currentLocation = Location("currentLocation").also {
            it.latitude = lat
            it.longitude = lng
        }
        val location = Location("location")
        for (store in stores) {
            location.latitude = store.lat
            location.longitude = store.lng
            store.distanceInMetres = currentLocation.distanceTo(location).toDouble()
        }
        return stores.sortedWith(DistanceComparator<Store>())
    }

    /**
     * A cached location sorts straight away; otherwise the permission request decides, and
     * LocationPermissionListener either fetches a fix or reports NO_LOCATION.
     */
    fun checkLocation(granted: (LocationResult2) -> Unit) {
        if (usersLocation != null) {
            sortStoresByDistance(granted)
        } else {
            val locationPermissionListener = LocationPermissionListener(granted)
            PermissionChecker.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, locationPermissionListener)
        }
    }

    /**
     * Empty while location is unusable; a positive limit keeps that many nearest, e.g. 3 of ten,
     * and zero or less returns all.
     */
    fun getLocalStores(limit: Int): List<Store> = if (!shouldUseLocation()) {
        emptyList()
    } else if (limit > 0) {
        sortedStores.take(limit).toList()
    } else {
        sortedStores.toList()
    }

    suspend fun searchStores(searchTerm: String, count: Int): List<Store> {
        // Geocoding blocks, so the work runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val stringListType = JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, String::class.java)
                // Unparseable pattern settings become an empty list, which ends the search with no
                // results.
                val patterns = try {
                    JsonUtils.jackson.readValue<List<String>>(NNSettingsString("StoresSearchPatterns"), stringListType)
                } catch (ignored: Exception) {
                    emptyList<String>()
                }
                // Patterns are tried in order and the first whose geocoded point yields stores
                // wins; '{TERM} centre' with term north becomes 'north centre'.
                for (pattern in patterns) {
                    val coder = Geocoder(BaseApplication.context)
                    val searchQuery = pattern.replace("{TERM}", searchTerm)
                    val doubleListType = JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, Double::class.java)
                    val boundingCoords = try {
                        JsonUtils.jackson.readValue<List<Double>>(NNSettingsString("StoresSearchBoundingCoordinates"), doubleListType)
                    } catch (ignored: Exception) {
                        emptyList<Double>()
                    }
                    // Asks for a single match, passing the bounding coordinates from settings, or
                    // an empty list when they don't parse.
                    val addresses = coder.getFromLocationName(searchQuery, 1, boundingCoords)
                    addresses?.firstOrNull()?.let {
                        // Ranking mutates the shared stores, so it runs on the main thread; count
                        // 0 gives no result and moves to the next pattern, a negative count makes
                        // take throw.
                        val results = withContext(Dispatchers.Main) {
                            closestStoresToLocation(it.latitude, it.longitude).take(count)
                        }
                        if (results.isNotEmpty())
                            return@withContext results
                    }
                }
            }
            catch (e: IOException) {
                Telemetry.logException(e)
                return@withContext emptyList()
            }
            return@withContext emptyList<Store>()
        }
    }

    /**
     * Asks the fused provider for one high-accuracy fix with a token that is never cancelled; a
     * successful task may hold null when no fix exists, reported as NO_LOCATION.
     */
    fun getLocation(granted: (LocationResult2) -> Unit) {
        val fusedClient = LocationServices.getFusedLocationProviderClient(BaseApplication.context)
        fusedClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                CancellationTokenSource().token
        ).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Failures skip this branch and are reported by the failure listener below, so
                // granted runs once on either success or failure.
                usersLocation = task.result
                sortStoresByDistance(granted)
            }
        }
                .addOnFailureListener { granted(LocationResult2.NO_LOCATION) }
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = BaseApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun isLocationPermitted(): Boolean = PermissionChecker.checkGrantedPermission(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Checks whether device settings meet a high-accuracy request; CheckLocationSettingsListener
     * shows the system dialog when they don't and the user can fix it.
     */
    fun locationEnableRequest(activity: Activity) {
        val settingsClient = LocationServices.getSettingsClient(activity)
        val request = LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest
                        .create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .build()

        val locationSettingsResponse = settingsClient.checkLocationSettings(request)
        locationSettingsResponse.addOnCompleteListener(CheckLocationSettingsListener(activity))
    }

    /**
     * Requests the location permission.
     *
     * @param granted Callback when the user grants the request
     * @param dismissed Callback when the user denies the request
     */
    fun locationPermissionRequest(granted: (() -> Unit)?, dismissed: (() -> Unit)?) {
        val callback = LocationPermissionGrantCallback(granted, dismissed)
        PermissionChecker.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, callback)
    }

    private class CheckLocationSettingsListener(private val activity: Activity) : OnCompleteListener<LocationSettingsResponse> {
        override fun onComplete(task: Task<LocationSettingsResponse>) {
            try {
                task.getResult(ApiException::class.java)
            } catch (ex: ApiException) {
                // Only RESOLUTION_REQUIRED is handled; other status codes, such as settings that
                // can't be changed, are dropped silently.
                when(ex.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        try {
                            // Cast to a resolvable exception.
                            val resolvable = ex as ResolvableApiException
                            // Shows the dialog that lets the user turn on the location settings.
                            resolvable.startResolutionForResult(activity, 1000)
                        } catch (e: SendIntentException) {
                            // Ignore the error.
                            Telemetry.logException(e)
                        } catch (e: ClassCastException) {
                            Telemetry.logException(e)
                        }
                    }
                }
            }
        }
    }

    private class LocationPermissionListener(private val granted: (LocationResult2) -> Unit) : PermissionCallback {
        override fun onPermissionsDenied() {
            // Clearing the fix and sorted list makes the next checkLocation ask for permission
            // again.
            sortedStores.clear()
            usersLocation = null
            granted(LocationResult2.NO_LOCATION)
        }

        @SuppressLint("MissingPermission")
        override fun onPermissionsGranted() {
            getLocation(granted)
            TrackingManager.trackLocation()
        }
    }

    private class StoresLoadedHandler(private val success: () -> Unit): (StoreList) -> Unit {
        override fun invoke(value: StoreList) {
            // The whole list is replaced, but sortedStores is not rebuilt here; success runs
            // before the one-shot callback.
            stores.clear()
            stores.addAll(value.stores)
            success()
            callback?.invoke()
            callback = null
        }
    }

    /**
     * Each list loaded is saved to stores.json; when the list can't be loaded, the saved one is
     * used, and failure runs only when there is none. By default load errors are ignored.
     */
    fun getStores(success: () -> Unit, failure: (Throwable) -> Unit = IgnoreErrorHandler) {
        // The same handler goes to the success listener and the error path, so stores and
        // callbacks update alike whichever of them delivers a StoreList.
        val onStoresLoaded = StoresLoadedHandler(success)

        apiKey(GenericRequest.init(StoreList::class.java), "Stores")
                .listener(DataCallback(8, onStoresLoaded))
                .errorListener(ActionDispatcher(4, onStoresLoaded, failure))
                .go()
    }

    fun shouldUseLocation(): Boolean {
        // Both the fine-location permission and an enabled provider are required; this gates
        // getLocalStores, the touch listener and the pager.
        return isLocationPermitted() && isLocationEnabled()
    }

    private class LocationPermissionGrantCallback(
            private val granted: (() -> Unit)?,
            private val dismissed: (() -> Unit)?
    ) : PermissionCallback {
        @SuppressLint("MissingPermission")
        override fun onPermissionsGranted() {
            granted?.invoke()
            TrackingManager.trackLocation()
        }

        override fun onPermissionsDenied() {
            dismissed?.invoke()
        }
    }

    object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(value: Throwable) {
            // Nothing
        }
    }

}
