/*
 * Stand-in for the app's scan and go service (part of the backend stand-in, see Backend.kt): the
 * store configs, which of the store finder's stores (StoresService) have scan and go, shop and go
 * and home delivery, and their slot timings; and the shoppers' transactions: begun per store and
 * card (a card's unpaid trip at the store goes on), products added and removed by barcode, promotions applied, totals computed from the lines;
 * the connection losses the app reports; trips ended for the till, each with its till code, and the
 * till's payment of one (tripend block below).
 * Data: stubs/backend/data/fendemex.json (the config of each store that has one, by store id; the
 * product catalogue with barcodes, prices and the error a product is refused with; the promotions;
 * the home delivery rules). Home delivery: the slots of the day for an address, computed from the
 * rules (windows, capacity, the store's closure buffer before each window; an address in a zone is
 * preferred), booked per transaction (a full slot is no longer open) and deleted.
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
    class Product(val barcode: String, val itemId: String, val description: String, val price: Double, val error: String? = null)
    /** [amount] off each [quantity] of the product [itemId] in a transaction. */
    class Promotion(val promotionId: String, val itemId: String, val quantity: Int, val amount: Double, val description: String)
    class Data(val stores: Map<String, StoreConfig>, val products: List<Product>, val promotions: List<Promotion>, val delivery: Delivery)
    /** A shopper's transaction: each product's quantity, in the order first added. */
    class Transaction(val storeId: String, val id: String, val card: String, val lines: LinkedHashMap<Product, Int> = LinkedHashMap()) {
        /** The code the till scans once the trip is ended; whether the till has taken payment. */
        val tillCode get() = "$storeId$id"
        var ended = false
        var paid = false
    }

    /** The config of each store that has one, by store id; tests may change them. */
    lateinit var configs: MutableMap<String, StoreConfig>
    /** The catalogue and the promotions; tests may change them. */
    lateinit var products: MutableList<Product>
    lateinit var promotions: MutableList<Promotion>
    /** The transactions begun, by id. */
    val transactions = mutableMapOf<String, Transaction>()
    /** The connection losses the app reported, each as the fields it sent. */
    val connectionLosses = mutableListOf<Map<String, String>>()

    fun reset() {
        val data = Backend.json.readValue<Data>(Backend.data("fendemex.json"))
        configs = data.stores.toMutableMap()
        products = data.products.toMutableList()
        promotions = data.promotions.toMutableList()
        transactions.clear()
        connectionLosses.clear()
        delivery = data.delivery
        bookings.clear()
        clock = utcNow
    }

    private fun description(text: String) = listOf(mapOf("Value" to text, "TypeCode" to "Short"))

    /** The transaction as the app reads it: a sale line per product, each followed by its promotions' discounts. */
    fun answer(transaction: Transaction): Response {
        var total = 0.0
        val lines = transaction.lines.flatMap { (product, quantity) ->
            val amount = product.price * quantity
            total += amount
            listOf(mapOf("LineType" to "Sale", "Payload" to mapOf("ItemId" to product.itemId, "Barcode" to product.barcode,
                "Quantity" to mapOf("Value" to quantity), "ExtendedAmount" to mapOf("Value" to amount),
                "Description" to description(product.description)))) +
                promotions.filter { it.itemId == product.itemId && quantity >= it.quantity }.map { promotion ->
                    val off = promotion.amount * (quantity / promotion.quantity)
                    total -= off
                    mapOf("LineType" to "Discount", "Payload" to mapOf("DiscountId" to promotion.promotionId, "Amount" to -off,
                        "RewardType" to "ItemDiscount", "Description" to description(promotion.description)))
                }
        }
        return Response.json(mapOf("SalesTransaction" to mapOf("RetailStoreId" to transaction.storeId, "TransactionId" to transaction.id,
            "TotalTransactionBalanceDueAmount" to Math.round(total * 100) / 100.0,
            "TotalTransactionPurchaseQuantity" to transaction.lines.values.sum(), "Extension" to bookings[transaction.id]?.let { "HomeDelivery $it" }, "LineItems" to lines)))
    }

    private fun fault(status: Int, code: String, message: String) =
        Response.json(mapOf("Code" to code, "Messages" to listOf(mapOf("Value" to message))), status)

    //region Home delivery
    /** Today's windows from [firstStart] to [lastStart] (UTC), each [windowMinutes] long, [capacity] bookings each; postcodes starting with one of [zones] are preferred. */
    class Delivery(val firstStart: String, val lastStart: String, val windowMinutes: Long, val capacity: Int, val zones: List<String>)
    lateinit var delivery: Delivery
    private val utcNow = { java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC) }
    /** The time the slots are computed at (UTC); tests may set it. */
    @Volatile var clock: () -> java.time.ZonedDateTime = utcNow
    /** The slot id booked by each transaction, by transaction id. */
    val bookings = mutableMapOf<String, Int>()
    /** Whether the slot has as many bookings as it takes. */
    private fun full(id: Int?) = bookings.values.count { it == id } >= delivery.capacity

    /** Today's slots, each as id to its start; ids are the day of year and the window's number. */
    fun slots(): List<Pair<Int, java.time.ZonedDateTime>> {
        val today = clock().toLocalDate()
        val first = today.atTime(java.time.LocalTime.parse(delivery.firstStart)).atZone(java.time.ZoneOffset.UTC)
        val last = today.atTime(java.time.LocalTime.parse(delivery.lastStart)).atZone(java.time.ZoneOffset.UTC)
        return generateSequence(first) { it.plusMinutes(delivery.windowMinutes) }.takeWhile { !it.isAfter(last) }
            .mapIndexed { i, start -> today.dayOfYear * 100 + i to start }.toList()
    }

    private fun registerDelivery(backend: Backend) {
        val format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssX")
        fun transaction(match: MatchResult) = transactions[match.groupValues[2]]?.takeIf { it.storeId == match.groupValues[1] }
        // The slots for the address: a slot is open while it has room and its closure time is ahead.
        backend.route("POST", "/fendemex/stores/([^/]+)/transactions/([^/]+)/delivery/slots") { request, match ->
            transaction(match) ?: return@route fault(404, "TransactionNotFound", "No such transaction")
            val config = configs.getValue(match.groupValues[1])
            val postcode = Backend.json.readTree(request.body)?.get("Postcode")?.asText().orEmpty()
            val now = clock()
            Response.json(slots().map { (id, start) ->
                mapOf("Id" to id, "StartDateTimeWindow" to format.format(start),
                    "EndDateTimeWindow" to format.format(start.plusMinutes(delivery.windowMinutes)),
                    "InDeliveryZone" to delivery.zones.any { postcode.startsWith(it) },
                    "IsOpen" to (!full(id) && start.minusMinutes(config.slotClosureBuffer).isAfter(now)))
            })
        }
        backend.route("POST", "/fendemex/stores/([^/]+)/transactions/([^/]+)/delivery") { request, match ->
            val transaction = transaction(match) ?: return@route fault(404, "TransactionNotFound", "No such transaction")
            val id = Backend.json.readTree(request.body)?.get("SlotId")?.asInt()
            if (slots().none { it.first == id }) return@route fault(404, "SlotNotFound", "No such delivery slot")
            if (full(id)) return@route fault(409, "SlotFull", "That delivery slot is full")
            bookings[transaction.id] = id!!
            Response.json(emptyMap<String, Any>())
        }
        backend.route("DELETE", "/fendemex/stores/([^/]+)/transactions/([^/]+)/delivery") { _, match ->
            val transaction = transaction(match) ?: return@route fault(404, "TransactionNotFound", "No such transaction")
            bookings.remove(transaction.id) ?: return@route fault(404, "NoBooking", "No delivery booked")
            Response.json(emptyMap<String, Any>())
        }
    }
    //endregion

    fun register(backend: Backend) {
        reset()
        registerDelivery(backend)
        // The configs of the store finder's stores that have one, in the store list's order.
        backend.route("GET", "/fendemex/stores") { _, _ ->
            Response.json(mapOf("stores" to StoresService.stores.mapNotNull { store ->
                configs[store.storeId]?.let { mapOf("storeId" to store.storeId) + Backend.json.convertValue<Map<String, Any>>(it) }
            }))
        }
        backend.route("POST", "/fendemex/connection-losses") { request, _ ->
            connectionLosses += Backend.json.readValue<Map<String, String>>(request.body)
            Response.json(emptyMap<String, Any>())
        }
        // Begins a transaction for the card at a scan and go store, or answers the card's unpaid trip there.
        backend.route("POST", "/fendemex/stores/([^/]+)/transactions") { request, match ->
            val storeId = match.groupValues[1]
            val card = Backend.json.readTree(request.body)?.get("BonusCardNumber")?.asText().orEmpty()
            if (configs[storeId]?.fendeMexEnabled != true) return@route fault(404, "StoreNotFound", "No scan and go at store $storeId")
            if (card.isEmpty()) return@route fault(400, "CardMissing", "No bonus card number")
            // The card's trip at the store that isn't paid yet goes on (the customer left the scanner and came back).
            val transaction = transactions.values.find { it.storeId == storeId && it.card == card && !it.paid }
                ?: Transaction(storeId, "T${transactions.size + 1}", card).also { transactions[it.id] = it }
            answer(transaction)
        }
        backend.route("GET", "/fendemex/stores/([^/]+)/transactions/([^/]+)") { _, match ->
            transactions[match.groupValues[2]]?.takeIf { it.storeId == match.groupValues[1] }?.let { answer(it) }
                ?: fault(404, "TransactionNotFound", "No such transaction")
        }
        // Adds the barcode's product, as many as asked; an unknown barcode or a product the data refuses is an error.
        backend.route("POST", "/fendemex/stores/([^/]+)/transactions/([^/]+)/items") { request, match ->
            val transaction = transactions[match.groupValues[2]]?.takeIf { it.storeId == match.groupValues[1] }
                ?: return@route fault(404, "TransactionNotFound", "No such transaction")
            val item = Backend.json.readTree(request.body)
            val barcode = item?.get("Barcode")?.asText().orEmpty()
            val product = products.find { it.barcode == barcode } ?: return@route fault(404, "ProductNotFound", "Unknown barcode $barcode")
            product.error?.let { return@route fault(422, it, "${product.description} can't be bought with scan and go") }
            transaction.lines[product] = (transaction.lines[product] ?: 0) + (item?.get("Quantity")?.asInt() ?: 1)
            answer(transaction)
        }
        // Removes one of the barcode's product.
        backend.route("DELETE", "/fendemex/stores/([^/]+)/transactions/([^/]+)/items/([^/]+)") { _, match ->
            val transaction = transactions[match.groupValues[2]]?.takeIf { it.storeId == match.groupValues[1] }
                ?: return@route fault(404, "TransactionNotFound", "No such transaction")
            val product = transaction.lines.keys.find { it.barcode == match.groupValues[3] }
                ?: return@route fault(404, "ItemNotInBasket", "That product isn't in the basket")
            val quantity = transaction.lines.getValue(product) - 1
            if (quantity > 0) transaction.lines[product] = quantity else transaction.lines.remove(product)
            answer(transaction)
        }

        // Trip end (till): ends the trip and answers the code the till scans; the till's payment marks it paid.
        backend.route("POST", "/fendemex/stores/([^/]+)/transactions/([^/]+)/end") { _, match ->
            val transaction = transactions[match.groupValues[2]]?.takeIf { it.storeId == match.groupValues[1] && !it.paid }
                ?: return@route fault(404, "TransactionNotFound", "No such transaction")
            transaction.ended = true
            Response.json(mapOf("TransactionBarcode" to transaction.tillCode))
        }
        backend.route("POST", "/till/payments/([^/]+)") { _, match ->
            payAtTill(match.groupValues[1])?.let { Response.json(mapOf("TransactionId" to it.id, "Paid" to true)) }
                ?: fault(404, "TransactionNotEnded", "No trip ended with that code")
        }
    }

    /** The till takes payment for the ended trip whose code it scanned; null where no trip ended with that code. */
    fun payAtTill(code: String): Transaction? =
        transactions.values.find { it.tillCode == code && it.ended && !it.paid }?.also { it.paid = true }
}
