/*
 * Stand-in for the app's card top-up service (part of the backend stand-in, see Backend.kt): the
 * top-up the app sets up for the payment page (the billing address comes from AddressService), and the payment page with its charge. The page knows the customer by the shop's
 * sign-in cookie; a paid top-up becomes a top-up order (OrdersService) and a transaction on the card
 * (CardService), and the page goes on to the app's callback URL with the outcome. Data:
 * stubs/backend/data/topup.json (the smallest and largest top-up, the payment cards the page takes
 * and those it declines, with the decline's code and message).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime

object TopUpService {
    class PaymentCard(val number: String, val holder: String, val declineCode: String? = null, val declineMessage: String? = null)
    class Data(val minimum: BigDecimal, val maximum: BigDecimal, val paymentCards: List<PaymentCard>)

    lateinit var data: Data
    /** The top-up each customer has set up and not yet paid (customer id to amount). */
    val pending: MutableMap<String, BigDecimal> = java.util.Collections.synchronizedMap(mutableMapOf())

    fun reset() {
        data = Backend.json.readValue(Backend.data("topup.json"))
        pending.clear()
    }

    /** The customer the payment page's request comes from: the shop's sign-in cookie holds their access token. */
    private fun pageCustomer(request: Request): AccountService.Account? {
        val token = Regex("(?:^|;\\s*)cc-at=([^;]*)").find(request.header("Cookie").orEmpty())?.groupValues?.get(1) ?: return null
        return AccountService.customerOf(Request(request.method, request.path, emptyMap(), emptyMap(), "", mapOf("Authorization" to "Bearer $token")))
    }

    /** Where the page sends the app when it is done: the callback URL with the outcome. */
    private fun callback(success: Boolean, code: String, message: String) = Response(303, "", headers = mapOf(
        "Location" to "/topup/done?success=$success&code=${enc(code)}&message=${enc(message)}",
    ))

    private fun enc(text: String) = java.net.URLEncoder.encode(text, "UTF-8")

    private fun page(title: String, body: String) = Response(200,
        "<html><head><title>${escapeHtml(title)}</title></head><body><h1>${escapeHtml(title)}</h1>$body</body></html>", "text/html")

    fun register(backend: Backend) {
        reset()
        // Sets up the top-up the payment page will charge: the amount, for the customer's card.
        backend.route("POST", "/topup") { request, _ ->
            val account = AccountService.customerOf(request) ?: return@route AccountService.unauthorized()
            val amount = runCatching { Backend.json.readTree(request.body)["amount"].asText().toBigDecimal() }.getOrNull()
            when {
                CardService.cardOf(account.customerId) == null ->
                    Response.json(mapOf("success" to "false", "code" to "no_card", "message" to "You have no card to top up."))
                amount == null || amount < data.minimum || amount > data.maximum ->
                    Response.json(mapOf("success" to "false", "code" to "bad_amount", "message" to
                        "A top-up is between £${data.minimum.setScale(2)} and £${data.maximum.setScale(2)}."))
                else -> {
                    pending[account.customerId] = amount.setScale(2, RoundingMode.HALF_UP)
                    Response.json(mapOf("success" to "true"))
                }
            }
        }
        // The payment page: the card details form, and a way back.
        backend.route("GET", "/topup/pay") { request, _ ->
            pageCustomer(request) ?: return@route page("Your session has ended", "<a href=\"/topup/cancel\">Back</a>")
            page("Pay for your top-up", "<p>£${escapeHtml(request.param("amount").orEmpty())}</p>" +
                "<form method=\"post\" action=\"/topup/charge\"><input name=\"card_number\"><input name=\"expiry\">" +
                "<input name=\"cvc\"><button type=\"submit\">Pay</button></form><a href=\"/topup/cancel\">Cancel</a>")
        }
        // The charge: the card pays the top-up set up, or is declined; either way the page goes to the callback.
        backend.route("POST", "/topup/charge") { request, _ ->
            val account = pageCustomer(request) ?: return@route callback(false, "no_top_up", "Your session has ended.")
            val amount = pending[account.customerId] ?: return@route callback(false, "no_top_up", "There is no top-up to pay for.")
            val card = CardService.cardOf(account.customerId) ?: return@route callback(false, "no_top_up", "You have no card to top up.")
            val paying = data.paymentCards.firstOrNull { it.number == request.param("card_number").orEmpty().filter(Char::isDigit) }
                ?: return@route callback(false, "card_declined", "Check the card number and try again.")
            if (paying.declineCode != null) return@route callback(false, paying.declineCode, paying.declineMessage.orEmpty())
            pending.remove(account.customerId)
            val now = LocalDateTime.now().withNano(0)
            val order = OrdersService.addTopUp(account.customerId, amount, card.cardNumber.filter(Char::isDigit), now)
            CardService.topUp(card, order.orderNo, amount, now)
            callback(true, order.orderNo, "")
        }
        // Leaving the payment: the top-up set up is dropped.
        backend.route("GET", "/topup/cancel") { request, _ ->
            pageCustomer(request)?.let { pending.remove(it.customerId) }
            page("Payment cancelled", "")
        }
    }
}
