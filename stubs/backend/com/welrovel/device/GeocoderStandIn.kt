/*
 * Stand-in for the device's geocoder (Android's Geocoder asks a hosted geocoding service, which
 * can't be had here): a Robolectric shadow of android.location.Geocoder, named in
 * src/test/resources/robolectric.properties. Its lookup of a place by name, inside the bounds given,
 * asks the backend stand-in's geocoder (GET /geocode, StoresService), which knows the places of its
 * data; so does its lookup of the places near a point (GET /geocode/near).
 */
package com.welrovel.device

import android.location.Address
import android.location.Geocoder
import com.fasterxml.jackson.module.kotlin.readValue
import com.welrovel.backend.Backend
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

@Implements(Geocoder::class)
class GeocoderStandIn {
    class Place(val name: String, val lat: Double, val lng: Double)

    @Implementation
    fun getFromLocationName(
        locationName: String, maxResults: Int,
        lowerLeftLatitude: Double, lowerLeftLongitude: Double, upperRightLatitude: Double, upperRightLongitude: Double,
    ): List<Address> {
        val url = URL(System.getProperty("backend.url") + "/geocode?q=" + URLEncoder.encode(locationName, "UTF-8") +
            "&max=$maxResults&bounds=$lowerLeftLatitude,$lowerLeftLongitude,$upperRightLatitude,$upperRightLongitude")
        return addresses(url)
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        addresses(URL(System.getProperty("backend.url") + "/geocode/near?at=$latitude,$longitude&max=$maxResults"))

    private fun addresses(url: URL): List<Address> = Backend.json.readValue<List<Place>>(url).map { place ->
        Address(Locale.UK).apply { featureName = place.name; latitude = place.lat; longitude = place.lng }
    }
}
