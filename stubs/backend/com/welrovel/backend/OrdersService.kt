/*
 * Stand-in for the app's order history service (part of the backend stand-in, see Backend.kt): the
 * signed-in customer's online orders, with totals summed from the products ordered and dates set
 * relative to the day of the request, and each order's details page (its lines and total), opened with
 * the order's token. Data: stubs/backend/data/orders.json (products with prices, orders with their
 * customer, items, delivery window and fulfilment state).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object OrdersService {
    class Product(val name: String, val price: BigDecimal)
    class Item(val sku: String, val quantity: Int)
    class Order(
        val orderNo: String, val customerId: String, val placedDaysAgo: Long, val deliveryInDays: Long,
        val window: List<String>, val status: String, val fulfilmentStatus: String, val fulfilmentStep: Int,
        val topUp: Boolean, val amount: BigDecimal? = null, val items: List<Item>,
        /** A top-up's card number, the moment it was paid and how (the payment method's id). */
        val cardNumber: String? = null, val placedAt: String? = null, val paymentMethod: String = "CREDIT_CARD",
    )
    class Data(val products: Map<String, Product>, val orders: List<Order>)

    /** The orders and products the service knows; tests may change them. */
    lateinit var data: Data
    lateinit var orders: MutableList<Order>
    /** While false, the service drops every connection unanswered, as when the phone has no network. */
    @Volatile var reachable = true

    /** How the service writes dates (the app reads them with its setting OrderHistoryApiDateFormat). */
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    fun reset() {
        data = Backend.json.readValue(Backend.data("orders.json"))
        orders = data.orders.toMutableList()
        reachable = true
    }

    private fun lineTotal(item: Item): BigDecimal = (data.products[item.sku]?.price ?: BigDecimal.ZERO) * BigDecimal(item.quantity)

    private fun total(order: Order): BigDecimal =
        (order.amount ?: order.items.fold(BigDecimal.ZERO) { sum, item -> sum + lineTotal(item) }).setScale(2, RoundingMode.HALF_UP)

    /** The order's details page: its state, delivery window, lines and total. */
    private fun detailsPage(order: Order, today: LocalDate): String {
        val money = { amount: BigDecimal -> "£${amount.setScale(2, RoundingMode.HALF_UP)}" }
        val lines = order.items.joinToString("") {
            "<tr><td>${escapeHtml(data.products[it.sku]?.name ?: it.sku)}</td><td>${it.quantity}</td><td>${money(lineTotal(it))}</td></tr>"
        }
        val title = escapeHtml("Order ${order.orderNo}")
        return "<html><head><title>$title</title></head><body><h1>$title</h1><p>${escapeHtml(order.fulfilmentStatus)}</p>" +
            "<p>Delivery ${today.plusDays(order.deliveryInDays)} ${order.window.joinToString("-")}</p>" +
            "<table>$lines<tr><th>Total</th><td>${order.items.sumOf { it.quantity }}</td><td>${money(total(order))}</td></tr></table></body></html>"
    }

    private fun placedAt(order: Order, today: LocalDate) =
        order.placedAt ?: today.minusDays(order.placedDaysAgo).atTime(9, 30).format(dateFormat)

    /** The token that opens the order's details page: tied to the order and its customer. */
    fun token(order: Order): String = MessageDigest.getInstance("SHA-256")
        .digest("${order.orderNo}:${order.customerId}".toByteArray()).take(8).joinToString("") { "%02x".format(it) }

    private fun orderJson(order: Order, account: AccountService.Account, today: LocalDate): Map<String, Any?> {
        val deliveryDay = today.plusDays(order.deliveryInDays)
        val (start, end) = order.window.map { LocalTime.parse(it) }
        return mapOf(
            "order_no" to order.orderNo,
            "order_token" to token(order),
            "order_total" to total(order),
            "creation_date" to placedAt(order, today),
            "c_windowStartTime" to deliveryDay.atTime(start).format(dateFormat),
            "c_windowEndTime" to deliveryDay.atTime(end).format(dateFormat),
            "c_data" to mapOf("fulfilment_status" to order.fulfilmentStatus, "fulfilment_step" to order.fulfilmentStep),
            "c_isTopUp" to order.topUp,
            "status" to order.status,
            "shipments" to listOf(mapOf("shipping_address" to mapOf(
                "address1" to account.address.address1,
                "address2" to account.address.address2,
                "postal_code" to account.address.postcode,
            ))),
            "product_items" to order.items.map { mapOf("product_id" to it.sku, "quantity" to it.quantity) },
        )
    }

    /** A paid top-up as an order of the customer's: its number, the next after the highest top-up order's. */
    @Synchronized
    fun addTopUp(customerId: String, amount: BigDecimal, cardNumber: String, paidAt: java.time.LocalDateTime, paidBy: String): Order {
        val next = orders.mapNotNull { it.orderNo.removePrefix("TU").toLongOrNull()?.takeIf { _ -> it.topUp } }.maxOrNull() ?: 10000000L
        val order = Order(
            "TU${next + 1}", customerId, 0, 0, listOf("00:00", "00:00"), "completed", "Top up", 4, true, amount, emptyList(),
            cardNumber, paidAt.format(dateFormat), paidBy,
        )
        orders += order
        return order
    }

    fun register(backend: Backend) {
        reset()
        // A top-up order, as its receipt reads it: the card it went to, the amount and how it was paid.
        backend.route("GET", "/orders/([^/]+)") { request, match ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val order = orders.firstOrNull { it.orderNo == match.groupValues[1] && it.customerId == account.customerId && it.topUp }
                ?: return@route AccountService.fault(404, "OrderNotFound", "We couldn't find that order.")
            Response.json(mapOf(
                "order_no" to order.orderNo,
                "creation_date" to placedAt(order, LocalDate.now()),
                "order_total" to total(order),
                "gift_certificate_items" to listOf(mapOf("amount" to total(order), "c_seldeNexNo" to order.cardNumber.orEmpty())),
                "payment_instruments" to listOf(mapOf("payment_method_id" to order.paymentMethod)),
            ))
        }
        // The signed-in customer's orders, newest first.
        backend.route("GET", "/orders") { request, _ ->
            if (!reachable) throw IOException("no network")
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val today = LocalDate.now()
            Response.json(mapOf("data" to orders.filter { it.customerId == account.customerId }
                .sortedBy { it.placedDaysAgo }.map { orderJson(it, account, today) }))
        }
        // An order's details page, for the token the order list handed out with it.
        backend.route("GET", "/orders/([^/]+)/details") { request, match ->
            if (!reachable) throw IOException("no network")
            val order = orders.firstOrNull { it.orderNo == match.groupValues[1] && token(it) == request.param("token") }
                ?: return@route AccountService.fault(404, "OrderNotFound", "We couldn't find that order.")
            Response(200, detailsPage(order, LocalDate.now()), "text/html")
        }
    }
}
