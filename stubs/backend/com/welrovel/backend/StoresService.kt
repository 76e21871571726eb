/*
 * Stand-in for the app's store finder service (part of the backend stand-in, see Backend.kt): the
 * list of stores with their addresses and coordinates. Data: stubs/backend/data/stores.json
 * (stores, their addresses, coordinates, phone numbers and opening hours).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue

object StoresService {
    class Store(
        val storeId: String, val name: String, val region: String, val address1: String, val address2: String,
        val town: String, val postcode: String, val lat: Double, val lng: Double, val phone: String,
        val hours: Map<String, String>,
    )
    class Stores(val stores: List<Store>)

    /** The stores the service knows; tests may change them. */
    lateinit var stores: MutableList<Store>
    /** While false, the store list answers 503, as when the service is down. */
    @Volatile var available = true

    fun reset() {
        stores = Backend.json.readValue<Stores>(Backend.data("stores.json")).stores.toMutableList()
        available = true
    }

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
    }
}
