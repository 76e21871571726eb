/*
 * Stand-in for the app's shopping list recommendations (part of the backend stand-in, see
 * Backend.kt): the products shoppers put on their lists most often, most popular first, as many as
 * the request asks for. Data: stubs/backend/data/shoppinglist.json (products with how many lists
 * they were on this week).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue

object ShoppingListService {
    class Product(val name: String, val lists: Int)
    class Data(val products: List<Product>)

    /** The products the service knows; tests may change them. */
    lateinit var products: MutableList<Product>

    fun reset() {
        products = Backend.json.readValue<Data>(Backend.data("shoppinglist.json")).products.toMutableList()
    }

    /** The names of the most listed products, most listed first (then A–Z), at most [limit]. */
    fun recommendations(limit: Int): List<String> =
        products.sortedWith(compareByDescending<Product> { it.lists }.thenBy { it.name }).take(limit).map { it.name }

    fun register(backend: Backend) {
        reset()
        backend.route("GET", "/shoppinglist/recommendations") { request, _ ->
            val limit = request.param("limit")?.toIntOrNull() ?: products.size
            Response.json(mapOf("recommendations" to recommendations(limit)))
        }
    }
}
