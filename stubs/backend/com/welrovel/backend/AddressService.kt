/*
 * Stand-in for the app's customer address book (part of the backend stand-in, see Backend.kt) and
 * the account menu: each signed-in customer's addresses (listed preferred first, added from the
 * new-address form's fields, deleted, one made the preferred), and the account menu's rows.
 * Data: the address each customer has in stubs/backend/data/accounts.json starts their book, as
 * the preferred one; stubs/backend/data/myaccount.json holds the menu.
 */
package com.welrovel.backend

import java.time.Instant
import java.util.UUID

object AddressService {
    /** Each customer's addresses, as the app reads them, by customer id; tests may change them. */
    val books = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    /** Orders the creation dates of addresses made in one run, which the app sorts by. */
    private var created = Instant.parse("2026-01-01T00:00:00Z")

    @Synchronized
    fun reset() {
        books.clear()
        created = Instant.parse("2026-01-01T00:00:00Z")
    }

    @Synchronized
    fun book(account: AccountService.Account) = books.getOrPut(account.customerId) {
        mutableListOf(address(account, account.address.address1, account.address.address2, "", account.address.postcode, "", true))
    }

    private fun address(account: AccountService.Account, address1: String, address2: String, city: String, postcode: String, phone: String, preferred: Boolean) =
        mutableMapOf<String, Any?>(
            "address_id" to "adr-" + UUID.randomUUID().toString().take(8),
            "title" to account.title, "first_name" to account.firstName, "last_name" to account.lastName,
            "address1" to address1, "address2" to address2, "city" to city, "postal_code" to postcode,
            "country_code" to "GB", "phone" to phone, "preferred" to preferred,
            "creation_date" to created.also { created = it.plusSeconds(60) }.toString(),
        )

    /** A field of a JSON body; a placeholder the app left unfilled (a form field not given) counts as absent. */
    private fun field(body: com.fasterxml.jackson.databind.JsonNode?, name: String) =
        body?.get(name)?.asText()?.takeUnless { Regex("\\{[A-Z0-9_]+}").matches(it) }.orEmpty().trim()

    fun register(backend: Backend) {
        backend.route("GET", "/myaccount") { _, _ -> Response(200, Backend.data("myaccount.json").readText()) }
        backend.route("GET", "/account/addresses") { request, _ ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val book = synchronized(this) { book(account).toList() }
            Response.json(mapOf("data" to book, "total" to book.size))
        }
        backend.route("POST", "/account/addresses") { request, _ ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val body = runCatching { Backend.json.readTree(request.body) }.getOrNull()
            val (address1, postcode) = field(body, "address1") to field(body, "postal_code")
            if (address1.isEmpty() || postcode.isEmpty()) {
                return@route AccountService.fault(400, "InvalidAddress", "An address needs its first line and postcode")
            }
            synchronized(this) {
                val book = book(account)
                val added = address(account, address1, field(body, "address2"), field(body, "city"), postcode, field(body, "phone"),
                    book.isEmpty() || body?.get("preferred")?.asBoolean() == true)
                if (added["preferred"] == true) book.forEach { it["preferred"] = false }
                book += added
                Response.json(added)
            }
        }
        backend.route("DELETE", "/account/addresses/([^/]+)") { request, match ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val removed = synchronized(this) { book(account).removeIf { it["address_id"] == match.groupValues[1] } }
            if (removed) Response(200, "") else AccountService.fault(404, "AddressNotFound", "No such address")
        }
        // Makes one address the customer's preferred one, and the others not.
        backend.route("PATCH", "/customers/([^/]+)/addresses/([^/]+)") { request, match ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            if (account.customerId != match.groupValues[1]) return@route AccountService.fault(403, "Forbidden", "Not this customer's addresses")
            synchronized(this) {
                val book = book(account)
                val chosen = book.firstOrNull { it["address_id"] == match.groupValues[2] }
                    ?: return@route AccountService.fault(404, "AddressNotFound", "No such address")
                book.forEach { it["preferred"] = it === chosen }
                Response.json(chosen)
            }
        }
    }
}
