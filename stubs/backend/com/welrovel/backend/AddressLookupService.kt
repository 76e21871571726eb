/*
 * Stand-in for the hosted postcode address lookup the app's registration and new-address forms use
 * (part of the backend stand-in, see Backend.kt): a search by postcode text answers the postcodes
 * that match as containers, a container answers its addresses, and an address answers its fields
 * under the address forms' field names. Data: stubs/backend/data/addresses.json.
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue

object AddressLookupService {
    class Address(val id: String, val address1: String, val address2: String, val town: String, val postcode: String)
    class Addresses(val addresses: List<Address>)

    private val addresses: List<Address> by lazy { Backend.json.readValue<Addresses>(Backend.data("addresses.json")).addresses }

    private fun key(text: String) = text.replace(" ", "").uppercase()

    private fun item(id: String, type: String, text: String, description: String) =
        mapOf("Id" to id, "Type" to type, "Text" to text, "Description" to description)

    fun register(backend: Backend) {
        backend.route("GET", "/address/find") { request, _ ->
            val container = request.param("container")
            val items = if (container != null) {
                addresses.filter { key(it.postcode) == container }
                    .map { item(it.id, "Address", listOf(it.address1, it.address2).filter(String::isNotEmpty).joinToString(", "), "${it.town}, ${it.postcode}") }
            } else {
                val text = key(request.param("text").orEmpty())
                addresses.filter { text.isNotEmpty() && key(it.postcode).startsWith(text) }.groupBy { it.postcode }
                    .map { (postcode, found) -> item(key(postcode), "Postcode", postcode, "${found.first().town} - ${found.size} addresses") }
            }
            Response.json(mapOf("Items" to items))
        }
        backend.route("GET", "/address/retrieve") { request, _ ->
            val address = addresses.firstOrNull { it.id == request.param("id") }
                ?: return@route Response.error(404, "No such address")
            Response.json(mapOf("{ADDRESS1}" to address.address1, "{ADDRESS2}" to address.address2, "{TOWN}" to address.town, "{POSTCODE}" to address.postcode))
        }
    }
}
