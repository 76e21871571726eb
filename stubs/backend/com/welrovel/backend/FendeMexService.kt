/*
 * Stand-in for the app's scan and go service (part of the backend stand-in, see Backend.kt): the
 * store configs, which of the store finder's stores (StoresService) have scan and go, shop and go
 * and home delivery, and their slot timings. Data: stubs/backend/data/fendemex.json (the config of
 * each store that has one, by store id).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.convertValue
import com.fasterxml.jackson.module.kotlin.readValue

object FendeMexService {
    class StoreConfig(
        val fendeMexEnabled: Boolean, val shopAndGoEnabled: Boolean, val homeDeliveryEnabled: Boolean,
        val slotSelectionEnabled: Boolean, val slotAvailabilityBuffer: Long, val slotClosureBuffer: Long,
        val slotCountdownExpiry: Long, val slotCountdownWarning: Long,
    )
    class Data(val stores: Map<String, StoreConfig>)

    /** The config of each store that has one, by store id; tests may change them. */
    lateinit var configs: MutableMap<String, StoreConfig>

    fun reset() {
        configs = Backend.json.readValue<Data>(Backend.data("fendemex.json")).stores.toMutableMap()
    }

    fun register(backend: Backend) {
        reset()
        // The configs of the store finder's stores that have one, in the store list's order.
        backend.route("GET", "/fendemex/stores") { _, _ ->
            Response.json(mapOf("stores" to StoresService.stores.mapNotNull { store ->
                configs[store.storeId]?.let { mapOf("storeId" to store.storeId) + Backend.json.convertValue<Map<String, Any>>(it) }
            }))
        }
    }
}
