/*
 * Stand-in for Play services' fused location provider (it asks Play services on a phone, which
 * can't be had here): a Robolectric shadow of LocationServices, named in
 * src/test/resources/robolectric.properties, whose client answers the last and the current location
 * with the device's last known GPS location (Robolectric's LocationManager), while location is on.
 */
package com.welrovel.device

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class LocationServicesStandIn {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client(context)

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client(activity)

        private fun client(context: Context) = Proxy.newProxyInstance(
            FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java),
        ) { _, method, _ ->
            when (method.name) {
                "getLastLocation", "getCurrentLocation" -> Tasks.forResult(location(context))
                else -> throw UnsupportedOperationException("${method.name} is not in the location stand-in")
            }
        } as FusedLocationProviderClient

        private fun location(context: Context): Location? {
            val manager = context.getSystemService(LocationManager::class.java)
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.takeIf { manager.isLocationEnabled }
        }
    }
}
