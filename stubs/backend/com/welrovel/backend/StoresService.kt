/*
 * Stand-in for the app's store finder service (part of the backend stand-in, see Backend.kt): the
 * list of stores with their addresses and coordinates, a store's details, whether it is open at the
 * time of the request, and the geocoder's place lookups (by name, and near a point). Data: stubs/backend/data/stores.json
 * (stores, their addresses, coordinates, phone numbers, opening hours and services; places).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale

object StoresService {
    class Store(
        val storeId: String, val name: String, val region: String, val address1: String, val address2: String,
        val town: String, val postcode: String, val lat: Double, val lng: Double, val phone: String,
        val hours: Map<String, String>, val features: List<Feature> = emptyList(),
    )
    class Feature(val icnName: String, val settingKey: String)
    /** A place the geocoder knows by name (a town or a postcode district). */
    class Place(val name: String, val lat: Double, val lng: Double)
    class Stores(val stores: List<Store>, val places: List<Place> = emptyList())

    /** The stores the service knows; tests may change them. */
    lateinit var stores: MutableList<Store>
    /** While false, the store list answers 503, as when the service is down. */
    @Volatile var available = true
    lateinit var places: List<Place>
    /** The time the service answers at (which stores are open); tests may set it. */
    @Volatile var clock: () -> LocalDateTime = LocalDateTime::now

    fun reset() {
        val data = Backend.json.readValue<Stores>(Backend.data("stores.json"))
        stores = data.stores.toMutableList()
        places = data.places
        available = true
        clock = LocalDateTime::now
    }

    /** The places the geocoder knows: those of the data, and the stores' towns and postcode districts. */
    private fun known() = places + stores.flatMap { listOf(Place(it.town, it.lat, it.lng), Place(it.postcode.substringBefore(' '), it.lat, it.lng)) }

    /** A day's hours from the data ("08:00-20:00"), or null on a day the store is closed. */
    private fun hoursOn(store: Store, day: DayOfWeek): ClosedRange<LocalTime>? =
        store.hours[day.getDisplayName(TextStyle.FULL, Locale.UK)]?.split('-')?.takeIf { it.size == 2 }
            ?.let { (open, close) -> LocalTime.parse(open)..LocalTime.parse(close) }

    /** A store's details: its address, phone, the week's hours with today's row marked, its services. */
    private fun details(store: Store) = listEntry(store) - "town" + mapOf(
        "city" to store.town,
        "phone" to store.phone,
        "hours" to mapOf("title" to "Opening hours", "rows" to DayOfWeek.values().map { day ->
            val hours = hoursOn(store, day)
            mapOf(
                "day" to day.getDisplayName(TextStyle.SHORT, Locale.UK),
                "times" to (hours?.let { "${it.start} - ${it.endInclusive}" } ?: "Closed"),
                "today" to (day == clock().dayOfWeek),
            )
        }),
        "storeFeatures" to store.features,
    )

    /** Open or closed at the service's time; until when it is open, or when it opens next. */
    private fun openInfo(store: Store): Map<String, Any> {
        val now = clock()
        val today = hoursOn(store, now.dayOfWeek)
        if (today != null && now.toLocalTime() >= today.start && now.toLocalTime() < today.endInclusive) {
            val minutesLeft = java.time.Duration.between(now.toLocalTime(), today.endInclusive).toMinutes()
            return mapOf("isOpen" to true, "timeLeft" to minutesLeft, "openText" to "Open until ${today.endInclusive}")
        }
        if (today != null && now.toLocalTime() < today.start) {
            return mapOf("isOpen" to false, "timeLeft" to 0, "openText" to "Opens today at ${today.start}")
        }
        val (days, next) = (1L..7L).firstNotNullOf { days -> hoursOn(store, now.dayOfWeek.plus(days))?.let { days to it } }
        val day = if (days == 1L) "tomorrow" else now.dayOfWeek.plus(days).getDisplayName(TextStyle.FULL, Locale.UK)
        return mapOf("isOpen" to false, "timeLeft" to 0, "openText" to "Opens $day at ${next.start}")
    }

    /** The stores of that id, or the store finder's answer when there is none. */
    private fun withStore(id: String, answer: (Store) -> Any): Response =
        stores.firstOrNull { it.storeId == id }?.let { Response.json(answer(it)) }
            ?: AccountService.fault(404, "StoreNotFound", "No store $id")

    /** One store as the list gives it: its address parts, the address in one line, and where it is. */
    private fun listEntry(store: Store) = mapOf(
        "storeId" to store.storeId,
        "name" to store.name,
        "region" to store.region,
        "address1" to store.address1,
        "address2" to store.address2,
        "town" to store.town,
        "postcode" to store.postcode,
        "fullAddress" to listOf(store.address1, store.address2, store.town, store.postcode).filter { it.isNotBlank() }.joinToString(", "),
        "lat" to store.lat,
        "lng" to store.lng,
    )

    fun register(backend: Backend) {
        reset()
        // Every store, in the order the data holds them.
        backend.route("GET", "/stores") { _, _ ->
            if (!available) return@route AccountService.fault(503, "ServiceUnavailable", "The store finder is down")
            Response.json(mapOf("stores" to stores.map(::listEntry)))
        }
        backend.route("GET", "/stores/([^/]+)") { _, match -> withStore(match.groupValues[1], ::details) }
        backend.route("GET", "/stores/([^/]+)/open") { _, match -> withStore(match.groupValues[1], ::openInfo) }
        // The geocoder: the places and the stores' towns and postcode districts whose name starts
        // with the text asked for, inside the bounds asked for (south, west, north, east).
        backend.route("GET", "/geocode") { request, _ ->
            val name = request.param("q").orEmpty().trim()
            val (south, west, north, east) = request.param("bounds").orEmpty().split(',').map(String::toDouble)
            Response.json(known().filter { name.isNotEmpty() && it.name.startsWith(name, ignoreCase = true) }
                .filter { it.lat in south..north && it.lng in west..east }
                .take(request.param("max")?.toInt() ?: 1))
        }
        // The places within 10 km of the point asked for (latitude, longitude), nearest first.
        backend.route("GET", "/geocode/near") { request, _ ->
            val (lat, lng) = request.param("at").orEmpty().split(',').map(String::toDouble)
            fun km(place: Place) = 111.2 * Math.hypot(place.lat - lat, (place.lng - lng) * Math.cos(Math.toRadians(lat)))
            Response.json(known().filter { km(it) <= 10 }.sortedBy(::km)
                .take(request.param("max")?.toInt() ?: 1))
        }
    }
}
