/*
 * Stand-in for the map renderer (Play services' maps draw through Play services on a phone, which
 * can't be had here): Robolectric shadows, named in src/test/resources/robolectric.properties, of
 * the members the app and the served maps-utils call. The map view hands its map over at once and
 * reports it loaded; the map records the camera, the markers and the app's listeners
 * ([MapRecorder]); a tap on a marker or its info window calls the app's listeners as the map would.
 */
package com.welrovel.device

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/** An interface answered with nothing, or what [handler] gives: each other call returns the zero of its type. */
private fun <T> inert(type: Class<T>, handler: (Method, Array<Any?>) -> Any? = { _, _ -> null }): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> handler(method, args ?: emptyArray()) ?: zero(method.returnType) })

private fun zero(type: Class<*>): Any? = when (type) {
    Boolean::class.javaPrimitiveType -> false
    Int::class.javaPrimitiveType -> 0
    Float::class.javaPrimitiveType -> 0f
    Double::class.javaPrimitiveType -> 0.0
    Long::class.javaPrimitiveType -> 0L
    else -> if (type.isInterface) inert(type) else null
}

/** What a camera update asks for: a place and zoom, or bounds to show. */
data class CameraMove(val target: LatLng?, val zoom: Float?, val bounds: LatLngBounds?)

/** One map: its camera, its markers and the app's listeners, as the app set them. */
class MapRecorder : InvocationHandler {
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    val moves = mutableListOf<CameraMove>()
    val markers = mutableListOf<Marker>()
    var myLocationEnabled = false
    var markerClick: GoogleMap.OnMarkerClickListener? = null
    var infoWindowClick: GoogleMap.OnInfoWindowClickListener? = null
    var infoWindowAdapter: GoogleMap.InfoWindowAdapter? = null
    var cameraIdle: GoogleMap.OnCameraIdleListener? = null
    /** The info window the map shows, as the app's adapter drew it. */
    var infoWindow: View? = null

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? = when (method.name) {
        "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
            move(ObjectWrapper.unwrap(args!![0] as IObjectWrapper) as CameraMove)
        "getCameraPosition" -> camera
        "setMyLocationEnabled" -> { myLocationEnabled = args!![0] as Boolean; null }
        "isMyLocationEnabled" -> myLocationEnabled
        "getProjection" -> inert(IProjectionDelegate::class.java) { m, a ->
            when (m.name) {
                // The whole world is in view; screen points are degrees, a million to the degree.
                "getVisibleRegion" -> LatLngBounds(LatLng(-85.0, -180.0), LatLng(85.0, 180.0)).let {
                    VisibleRegion(it.southwest, LatLng(it.southwest.latitude, it.northeast.longitude),
                        LatLng(it.northeast.latitude, it.southwest.longitude), it.northeast, it)
                }
                "toScreenLocation" -> (a[0] as LatLng).let { ObjectWrapper.wrap(Point((it.longitude * 1e6).toInt(), (-it.latitude * 1e6).toInt())) }
                "fromScreenLocation" -> (ObjectWrapper.unwrap(a[0] as IObjectWrapper) as Point).let { LatLng(-it.y / 1e6, it.x / 1e6) }
                else -> null
            }
        }
        else -> zero(method.returnType)
    }

    private fun move(move: CameraMove): Any? {
        moves += move
        camera = CameraPosition(move.target ?: move.bounds!!.center, move.zoom ?: camera.zoom, 0f, 0f)
        cameraIdle?.onCameraIdle()
        return null
    }

    /** Taps the marker: the app's listener first, else the map shows its info window. */
    fun tap(marker: Marker) {
        if (markerClick?.onMarkerClick(marker) != true) marker.showInfoWindow()
    }

    /** Taps the info window shown for the marker. */
    fun tapInfoWindow(marker: Marker) = infoWindowClick?.onInfoWindowClick(marker)

    companion object {
        fun of(map: GoogleMap): MapRecorder = Proxy.getInvocationHandler(
            GoogleMap::class.java.declaredFields.single { it.type == IGoogleMapDelegate::class.java }.apply { isAccessible = true }.get(map)
        ) as MapRecorder
    }
}

@Implements(MapView::class)
class MapViewStandIn : ShadowViewGroup() {
    @Implementation fun onCreate(state: android.os.Bundle?) = Unit
    @Implementation fun onStart() = Unit
    @Implementation fun onResume() = Unit
    @Implementation fun onPause() = Unit
    @Implementation fun onStop() = Unit
    @Implementation fun onDestroy() = Unit
    @Implementation fun onLowMemory() = Unit

    /** The map is ready at once, on the main thread, as a loaded map would be. */
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post {
            callback.onMapReady(GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java), MapRecorder()) as IGoogleMapDelegate))
        }
    }
}

@Implements(GoogleMap::class)
class GoogleMapStandIn {
    @RealObject lateinit var map: GoogleMap
    private val recorder get() = MapRecorder.of(map)

    @Implementation
    fun addMarker(options: MarkerOptions): Marker {
        val constructor = Marker::class.java.constructors.single { it.parameterTypes.size == 1 }
        val marker = constructor.newInstance(inert(constructor.parameterTypes[0])) as Marker
        Shadow.extract<MarkerStandIn>(marker).apply { this.options = options; this.recorder = this@GoogleMapStandIn.recorder }
        recorder.markers += marker
        return marker
    }

    @Implementation fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener?) { recorder.markerClick = listener }
    @Implementation fun setOnInfoWindowClickListener(listener: GoogleMap.OnInfoWindowClickListener?) { recorder.infoWindowClick = listener }
    @Implementation fun setInfoWindowAdapter(adapter: GoogleMap.InfoWindowAdapter?) { recorder.infoWindowAdapter = adapter }
    @Implementation fun setOnCameraIdleListener(listener: GoogleMap.OnCameraIdleListener?) { recorder.cameraIdle = listener }

    /** The map has loaded: the callback runs next on the main thread. */
    @Implementation
    fun setOnMapLoadedCallback(callback: GoogleMap.OnMapLoadedCallback?) {
        callback?.let { Handler(Looper.getMainLooper()).post(it::onMapLoaded) }
    }
}

@Implements(Marker::class)
class MarkerStandIn {
    @RealObject lateinit var marker: Marker
    lateinit var options: MarkerOptions
    lateinit var recorder: MapRecorder
    private var position: LatLng? = null
    private var visible = true
    private var tag: Any? = null

    @Implementation fun getPosition(): LatLng = position ?: options.position
    @Implementation fun setPosition(latLng: LatLng) { position = latLng }
    @Implementation fun getTitle(): String? = options.title
    @Implementation fun getSnippet(): String? = options.snippet
    @Implementation fun getId(): String = "m${System.identityHashCode(marker)}"
    @Implementation fun isVisible() = visible
    @Implementation fun setVisible(visible: Boolean) { this.visible = visible }
    @Implementation fun getTag(): Any? = tag
    @Implementation fun setTag(tag: Any?) { this.tag = tag }
    @Implementation fun remove() { recorder.markers -= marker }
    @Implementation override fun hashCode() = System.identityHashCode(marker)
    @Implementation override fun equals(other: Any?) = other === marker

    /** Draws the marker's info window with the app's adapter. */
    @Implementation
    fun showInfoWindow() {
        recorder.infoWindow = recorder.infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) }
    }
}

@Implements(CameraUpdateFactory::class)
class CameraUpdateFactoryStandIn {
    companion object {
        @JvmStatic @Implementation
        fun newLatLngZoom(target: LatLng, zoom: Float) = update(CameraMove(target, zoom, null))

        @JvmStatic @Implementation
        fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = update(CameraMove(null, null, bounds))

        private fun update(move: CameraMove): CameraUpdate = CameraUpdate::class.java.getDeclaredConstructor(IObjectWrapper::class.java)
            .apply { isAccessible = true }.newInstance(ObjectWrapper.wrap(move))
    }
}

@Implements(BitmapDescriptorFactory::class)
class BitmapDescriptorFactoryStandIn {
    companion object {
        @JvmStatic @Implementation
        fun fromResource(id: Int) = BitmapDescriptor(ObjectWrapper.wrap(id))

        @JvmStatic @Implementation
        fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(ObjectWrapper.wrap(bitmap))
    }
}
