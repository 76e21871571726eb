/*
 * Stand-in for the app's bonus card service (part of the backend stand-in, see Backend.kt): whether
 * the card service is up, the signed-in customer's card status, and their cards with the balance
 * and recent transactions summed from the card's history. Data: stubs/backend/data/cards.json
 * (whether the service is up; each card's customer, number, barcode, onboarding status and
 * transactions; what the card offers, shown below the card; how long the card system takes to set up a
 * card that was just linked or made; the start of a digital card's number). A physical card that no
 * customer holds yet can be linked by its barcode; a customer without a card can be given a digital one.
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode

object CardService {
    class Transaction(val reference: String, val date: String, val amount: BigDecimal, val reason: String)
    class Card(
        var customerId: String?, val cardNumber: String, val barcode: String, var status: String,
        var lastModified: String, var transactions: List<Transaction>,
    ) {
        /** When the card system has set up a card linked or made just now (epoch millis), or null. */
        var readyAt: Long? = null

        /** The onboarding status now: a card being set up is onboarded once it is ready. */
        val currentStatus get() = readyAt?.takeIf { System.currentTimeMillis() >= it }?.let { "ONBOARDED" } ?: status
    }
    class Benefit(val id: String, val title: String, val text: String, val order: Int)
    class Data(
        val serviceAlive: Boolean, val cards: List<Card>, val benefits: List<Benefit>, val onboardingMillis: Long,
        val digitalCardPrefix: String,
    )

    /** Whether the card service answers; tests may turn it off. */
    @Volatile var serviceAlive = true
    /** The cards the service knows; tests may change them. */
    lateinit var cards: MutableList<Card>
    /** What the card offers, shown below the card as a home screen of web modules; tests may change them. */
    lateinit var benefits: MutableList<Benefit>
    /** While false, the service drops every connection unanswered, as when the phone has no network. */
    @Volatile var reachable = true
    private lateinit var data: Data

    fun reset() {
        data = Backend.json.readValue(Backend.data("cards.json"))
        serviceAlive = data.serviceAlive
        cards = data.cards.toMutableList()
        benefits = data.benefits.toMutableList()
        reachable = true
    }

    fun hasOnboardedCard(customerId: String) = cards.any { it.customerId == customerId && it.currentStatus == "ONBOARDED" }

    /** The customer's card that a top-up goes to: their set-up card, or null. */
    fun cardOf(customerId: String) = cards.firstOrNull { it.customerId == customerId && it.currentStatus == "ONBOARDED" }

    /** Adds a paid top-up to the card's transactions, under the top-up order's number. */
    fun topUp(card: Card, orderNo: String, amount: BigDecimal, date: java.time.LocalDateTime) {
        val stamp = date.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        card.transactions = card.transactions + Transaction(orderNo, stamp, amount, "Top up")
    }

    /** Hands the card to the customer; the card system takes a while to set it up. */
    private fun issue(card: Card, customerId: String): Response {
        card.customerId = customerId
        card.status = "ONBOARDING"
        card.lastModified = java.time.Instant.now().toString()
        card.readyAt = System.currentTimeMillis() + data.onboardingMillis
        return Response.json(cardJson(card))
    }

    /** A card as the card API gives it: its balance and transactions (newest first, each with the balance after it). */
    private fun cardJson(card: Card): Map<String, Any?> {
        var balance = BigDecimal.ZERO
        val history = card.transactions.sortedBy { it.date }.map {
            balance += it.amount
            mapOf(
                "transactionReference" to it.reference,
                "timeStamp" to it.date,
                "adjustmentAmount" to it.amount,
                "closingBalance" to balance.setScale(2, RoundingMode.HALF_UP),
                "reason" to it.reason,
            )
        }.reversed()
        return mapOf(
            "last_modified" to card.lastModified,
            "c_bcActive" to (card.currentStatus == "ONBOARDED"),
            "c_bcBalance" to balance.setScale(2, RoundingMode.HALF_UP),
            "c_bcBarcode" to card.barcode,
            "c_bcCardNumber" to card.cardNumber,
            // Both are JSON documents inside a string, as the card system stores them.
            "c_bcTransactions" to Backend.json.writeValueAsString(mapOf("transactions" to history)),
            "c_bcOnboardingStatus" to Backend.json.writeValueAsString(mapOf("status" to card.currentStatus)),
        )
    }

    fun register(backend: Backend) {
        reset()
        // The signed-in customer's record with the card flags: is the card service up, and do they have a card.
        backend.route("GET", "/account/card-status") { request, _ ->
            if (!reachable) throw IOException("no network")
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            Response.json(AccountService.customerJson(account))
        }
        // The signed-in customer's cards.
        backend.route("GET", "/cards") { request, _ ->
            if (!reachable) throw IOException("no network")
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            if (!serviceAlive) return@route AccountService.fault(503, "CardServiceUnavailable", "The card service is down")
            Response.json(mapOf("data" to cards.filter { it.customerId == account.customerId }.map(::cardJson)))
        }
        // Links a physical card, by its barcode, to the signed-in customer: one no customer holds yet.
        backend.route("POST", "/cards/([^/]+)/link") { request, match ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val card = cards.firstOrNull { it.barcode == match.groupValues[1] }
                ?: return@route AccountService.fault(404, "CardNotFound", "No card has that number")
            if (card.customerId != null && card.customerId != account.customerId) {
                return@route AccountService.fault(409, "CardLinkedElsewhere", "The card belongs to another account")
            }
            issue(card, account.customerId)
        }
        // Makes a digital card for the signed-in customer, who has none: its number is the prefix and the customer number.
        backend.route("POST", "/cards") { request, _ ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            if (cards.any { it.customerId == account.customerId }) {
                return@route AccountService.fault(409, "CardExists", "The customer has a card")
            }
            val barcode = (data.digitalCardPrefix + account.customerNo).padEnd(15, '0')
            val card = Card(null, barcode.chunked(4).joinToString(" "), barcode, "ONBOARDING", "", emptyList())
            cards += card
            issue(card, account.customerId)
        }
        // The benefits home screen below the card: one web module per benefit, in the benefits' order.
        backend.route("GET", "/cards/benefits/layout") { _, _ ->
            Response.json(mapOf(
                "modules" to benefits.sortedBy { it.order }.mapIndexed { index, benefit ->
                    mapOf("id" to index + 1, "type" to "webview", "data" to benefit.id, "reloadTime" to 0, "aspectRatio" to 2.5)
                },
                "backgroundColour" to "#FFFFFF",
                "sectionSpacing" to mapOf("left" to 16, "top" to 8, "right" to 16, "bottom" to 8),
            ))
        }
        // One benefit's web page.
        backend.route("GET", "/cards/benefits/([^/]+)") { _, match ->
            val benefit = benefits.firstOrNull { it.id == match.groupValues[1] }
                ?: return@route AccountService.fault(404, "NotFound", "No such benefit")
            val html = { text: String -> text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") }
            Response(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" +
                "<h2>${html(benefit.title)}</h2><p>${html(benefit.text)}</p></body></html>", "text/html")
        }
    }
}
