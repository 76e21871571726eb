/*
 * Stand-in for the app's card top-up service (part of the backend stand-in, see Backend.kt): the
 * top-up the app sets up for the payment page (the billing address comes from AddressService), and the payment page with its charge. The page knows the customer by the shop's
 * sign-in cookie; a paid top-up becomes a top-up order (OrdersService) and a transaction on the card
 * (CardService), and the page goes on to the app's callback URL with the outcome. The page also
 * offers PayPal: its page opens the wallet's sign-in in a popup (through the app's popupBridge),
 * whose approval comes back to the app by the bridge's return link, and then pays. Data:
 * stubs/backend/data/topup.json (the smallest and largest top-up, the payment cards the page takes
 * and those it declines, with the decline's code and message, and the PayPal wallets that sign in).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime

object TopUpService {
    class PaymentCard(val number: String, val holder: String, val declineCode: String? = null, val declineMessage: String? = null)
    class Wallet(val email: String, val password: String)
    class Data(val minimum: BigDecimal, val maximum: BigDecimal, val paymentCards: List<PaymentCard>, val wallets: List<Wallet>)
    /** A top-up set up and not yet paid: the amount, and the billing address the app sent (first line, postcode). */
    class TopUp(val amount: BigDecimal, val billedTo: String)
    /** A PayPal payment begun on the page: whose it is, and whether the wallet's sign-in approved it. */
    class Checkout(val customerId: String, var approved: Boolean = false)

    lateinit var data: Data
    /** The top-up each customer has set up and not yet paid, by customer id. */
    val pending: MutableMap<String, TopUp> = java.util.Collections.synchronizedMap(mutableMapOf())
    private val checkouts: MutableMap<String, Checkout> = java.util.Collections.synchronizedMap(mutableMapOf())

    fun reset() {
        data = Backend.json.readValue(Backend.data("topup.json"))
        pending.clear()
        checkouts.clear()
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

    /** The customer's top-up and card the page pays with, or the callback saying which is missing. */
    private fun payable(request: Request, pay: (AccountService.Account, TopUp, CardService.Card) -> Response): Response {
        val account = pageCustomer(request) ?: return callback(false, "no_top_up", "Your session has ended.")
        val topUp = pending[account.customerId] ?: return callback(false, "no_top_up", "There is no top-up to pay for.")
        val card = CardService.cardOf(account.customerId) ?: return callback(false, "no_top_up", "You have no card to top up.")
        return pay(account, topUp, card)
    }

    /** The top-up paid: it becomes an order paid by that method and a transaction on the card. */
    private fun paid(account: AccountService.Account, topUp: TopUp, card: CardService.Card, method: String): Response {
        pending.remove(account.customerId)
        val now = LocalDateTime.now().withNano(0)
        val order = OrdersService.addTopUp(account.customerId, topUp.amount, card.cardNumber.filter(Char::isDigit), now, method)
        CardService.topUp(card, order.orderNo, topUp.amount, now)
        return callback(true, order.orderNo, "")
    }

    /** The wallet's sign-in, in the popup: it posts back to its own address. */
    private fun walletSignIn(error: String?) = page("Log in to PayPal", error?.let { "<p>${escapeHtml(it)}</p>" }.orEmpty() +
        "<form method=\"post\"><input name=\"email\"><input name=\"password\" type=\"password\"><button type=\"submit\">Log in</button></form>")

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
                    val billing = Backend.json.readTree(request.body)
                    pending[account.customerId] = TopUp(amount.setScale(2, RoundingMode.HALF_UP),
                        listOf("address1", "postal_code").map { billing[it]?.asText().orEmpty() }.filter(String::isNotBlank).joinToString(", "))
                    Response.json(mapOf("success" to "true"))
                }
            }
        }
        // The payment page: the card details form, and a way back.
        backend.route("GET", "/topup/pay") { request, _ ->
            pageCustomer(request) ?: return@route page("Your session has ended", "<a href=\"/topup/cancel\">Back</a>")
            page("Pay for your top-up", "<p>£${escapeHtml(request.param("amount").orEmpty())}</p>" +
                "<form method=\"post\" action=\"/topup/charge\"><input name=\"card_number\"><input name=\"expiry\">" +
                "<input name=\"cvc\"><button type=\"submit\">Pay</button></form><a href=\"/paypal/checkout\">Pay with PayPal</a>" +
                "<a href=\"/topup/cancel\">Cancel</a>")
        }
        // The charge: the card pays the top-up set up, or is declined; either way the page goes to the callback.
        backend.route("POST", "/topup/charge") { request, _ ->
            payable(request) { account, topUp, card ->
                val paying = data.paymentCards.firstOrNull { it.number == request.param("card_number").orEmpty().filter(Char::isDigit) }
                when {
                    paying == null -> callback(false, "card_declined", "Check the card number and try again.")
                    paying.declineCode != null -> callback(false, paying.declineCode, paying.declineMessage.orEmpty())
                    else -> paid(account, topUp, card, "CREDIT_CARD")
                }
            }
        }
        // PayPal: the page's button opens the wallet's sign-in in a popup through the app's popupBridge,
        // asking to come back by the bridge's return link; once it comes back approved, the page pays.
        backend.route("GET", "/paypal/checkout") { request, _ ->
            val account = pageCustomer(request) ?: return@route page("Your session has ended", "")
            val topUp = pending[account.customerId] ?: return@route page("There is no top-up to pay for", "")
            val id = "PC-${checkouts.size + 1}"
            checkouts[id] = Checkout(account.customerId)
            page("Pay £${topUp.amount} with PayPal", "<button onclick='popupBridge.open(\"https://wallet.example/wallet/signin?checkout=$id&return=\" + " +
                "encodeURIComponent(popupBridge.getReturnUrlPrefix() + \"approved\"))'>Log in to PayPal</button>" +
                "<form id=\"pay\" method=\"post\" action=\"/paypal/charge\"><input type=\"hidden\" name=\"checkout\"></form>" +
                "<script>popupBridge.onComplete = function (error, payload) { if (payload && payload.queryItems.checkout) {" +
                " document.forms.pay.checkout.value = payload.queryItems.checkout; document.forms.pay.submit(); }" +
                " else location = \"/paypal/cancel\"; };</script><a href=\"/paypal/cancel\">Pay by card</a>")
        }
        backend.route("GET", "/wallet/signin") { _, _ -> walletSignIn(null) }
        // The wallet's sign-in approves the payment and sends the browser to the return link, naming it.
        backend.route("POST", "/wallet/signin") { request, _ ->
            val id = request.param("checkout").orEmpty()
            val checkout = checkouts[id] ?: return@route page("This payment has ended", "")
            data.wallets.firstOrNull { it.email == request.param("email") && it.password == request.param("password") }
                ?: return@route walletSignIn("Check your email and password.")
            checkout.approved = true
            Response(303, "", headers = mapOf("Location" to request.param("return").orEmpty() + "?checkout=" + enc(id)))
        }
        backend.route("POST", "/paypal/charge") { request, _ ->
            payable(request) { account, topUp, card ->
                if (checkouts[request.param("checkout").orEmpty()]?.takeIf { it.customerId == account.customerId }?.approved == true) {
                    paid(account, topUp, card, "PayPal")
                } else callback(false, "paypal_declined", "PayPal didn't approve the payment.")
            }
        }
        // Leaving PayPal (or its popup closed without approving): back to the card form.
        backend.route("GET", "/paypal/cancel") { request, _ ->
            val amount = pageCustomer(request)?.let { pending[it.customerId] }?.amount
            Response(303, "", headers = mapOf("Location" to "/topup/pay?amount=${amount ?: ""}"))
        }
        // Leaving the payment: the top-up set up is dropped.
        backend.route("GET", "/topup/cancel") { request, _ ->
            pageCustomer(request)?.let { pending.remove(it.customerId) }
            page("Payment cancelled", "")
        }
    }
}
