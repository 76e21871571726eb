/*
 * Stand-in for the app's online shop (part of the backend stand-in, see Backend.kt): the shop's
 * front page lists this week's offers by department with the saving on each; the link check
 * (WebService) lets the app open the shop's hosts. Data: stubs/backend/data/shop.json (the
 * shop's hosts, departments and their offers).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.math.BigDecimal

object ShopService {
    class Offer(val name: String, val price: BigDecimal, val was: BigDecimal)
    class Department(val name: String, val offers: List<Offer>)
    class Shop(val title: String, val hosts: List<String>, val departments: List<Department>)

    /** The shop the stand-in serves; tests may change it. */
    lateinit var shop: Shop

    fun reset() {
        shop = Backend.json.readValue(Backend.data("shop.json"))
    }

    private fun money(value: BigDecimal) = "£" + value.setScale(2)

    /** The front page: departments in A–Z order, each offer with its saving, biggest saving first. */
    fun page(): String = buildString {
        append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escapeHtml(shop.title)}</title></head><body>")
        append("<h1>${escapeHtml(shop.title)}</h1>")
        val offers = shop.departments.sumOf { it.offers.size }
        append("<p>$offers offers this week</p>")
        shop.departments.sortedBy { it.name }.forEach { department ->
            append("<h2>${escapeHtml(department.name)}</h2><ul>")
            department.offers.sortedByDescending { it.was - it.price }.forEach {
                append("<li>${escapeHtml(it.name)}: ${money(it.price)} (was ${money(it.was)}, save ${money(it.was - it.price)})</li>")
            }
            append("</ul>")
        }
        append("</body></html>")
    }

    fun register(backend: Backend) {
        reset()
        backend.route("GET", "/shop/?") { _, _ -> Response(200, page(), "text/html") }
    }
}
