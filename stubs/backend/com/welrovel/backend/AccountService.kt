/*
 * Stand-in for the app's customer account service (part of the backend stand-in, see Backend.kt):
 * sign-in (an authorisation code for the customer's email and password, exchanged for tokens with
 * the PKCE code verifier), token refresh, the customer record, the web session the shop opens, the
 * web sign-in page, password reset requests and sign-out (the refresh token is revoked); and
 * registration: a guest's authorisation code (tokens that may only register), the captcha page
 * (a one-time challenge handed to the app's callback) and the new account, refused for an email
 * that already has one; and account deletion (the account is gone, its tokens stop working). New
 * and deleted accounts last until the next reset.
 * Data: stubs/backend/data/accounts.json (customers and their passwords and addresses; a suspended
 * account signs in but its record answers SUSPENDED).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID

object AccountService {
    class Address(val address1: String, val address2: String, val postcode: String, val town: String = "")
    class Account(
        val customerId: String, val customerNo: String, val email: String, val password: String,
        val title: String, val firstName: String, val lastName: String, val address: Address,
        val suspended: Boolean = false,
    )
    class Accounts(val accounts: List<Account>)
    private class Grant(val customerId: String, val challenge: String)

    lateinit var accounts: List<Account>
    /** Authorisation codes not yet exchanged, access tokens and refresh tokens handed out, each to its customer. */
    private val codes = mutableMapOf<String, Grant>()
    private val accessTokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    /** Captcha challenges handed out and not yet used by a registration. */
    private val challenges = mutableSetOf<String>()
    private const val GUEST = "guest-"
    /** The emails a password reset link was sent to, oldest first. */
    val passwordResets: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** The status a suspended account's record answers with (the app's AccountSuspendedStatusCode). */
    const val SUSPENDED = 423

    @Synchronized
    fun reset() {
        accounts = Backend.json.readValue<Accounts>(Backend.data("accounts.json")).accounts
        codes.clear()
        accessTokens.clear()
        refreshTokens.clear()
        passwordResets.clear()
        challenges.clear()
    }

    /** The answer of a failed call, in the shape the app reads faults in. */
    fun fault(status: Int, type: String, message: String) =
        Response.json(mapOf("type" to type, "message" to message, "arguments" to mapOf("statusCode" to status.toString())), status)

    /** The account with that email and password, or null. */
    fun account(email: String, password: String) =
        accounts.firstOrNull { it.email.equals(email, ignoreCase = true) && it.password == password }

    fun unauthorized() = fault(401, "Unauthorized", "No valid access token")

    /** The customer whose access token the request carries (`Authorization: Bearer <token>`), or null. */
    @Synchronized
    fun customerOf(request: Request): Account? {
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        val customerId = accessTokens[token] ?: return null
        return accounts.firstOrNull { it.customerId == customerId }
    }

    /** The customer record as the app reads it; the card flags come from the card service. */
    fun customerJson(account: Account) = mapOf(
        "customer_no" to account.customerNo,
        "customer_id" to account.customerId,
        "email" to account.email,
        "title" to account.title,
        "first_name" to account.firstName,
        "last_name" to account.lastName,
        "c_hasSeldeNexCheckSucceed" to CardService.serviceAlive,
        "c_hasLinkedSeldeNex" to CardService.hasOnboardedCard(account.customerId),
    )

    @Synchronized
    private fun tokens(customerId: String): Map<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = customerId
        refreshTokens[refresh] = customerId
        return mapOf(
            "access_token" to access,
            "refresh_token" to refresh,
            "customer_id" to customerId,
            "enc_user_id" to Base64.getUrlEncoder().withoutPadding().encodeToString(customerId.toByteArray()),
            "usid" to UUID.nameUUIDFromBytes(customerId.toByteArray()).toString(),
            "refresh_token_expires_in" to "7776000",
        )
    }

    private fun challengeOf(verifier: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))

    fun register(backend: Backend) {
        reset()
        // Sign-in: HTTP basic credentials and a PKCE code challenge; the answer redirects to the
        // app's callback with a one-time code.
        backend.route("POST", "/oauth/authorize") { request, _ ->
            val basic = request.header("Authorization")?.takeIf { it.startsWith("Basic ") }
                ?.let { runCatching { String(Base64.getDecoder().decode(it.removePrefix("Basic ").trim())) }.getOrNull() }
                ?: return@route fault(401, "InvalidCredentials", "Sign-in details are missing")
            val (email, password) = (basic.split(':', limit = 2) + "").take(2)
            val account = account(email, password) ?: return@route fault(401, "InvalidCredentials", "The email or password is not right")
            val challenge = request.param("code_challenge").orEmpty()
            if (challenge.isEmpty()) return@route fault(400, "InvalidRequest", "code_challenge is missing")
            val code = UUID.randomUUID().toString().replace("-", "")
            synchronized(this) { codes[code] = Grant(account.customerId, challenge) }
            val usid = UUID.nameUUIDFromBytes(account.customerId.toByteArray())
            Response(303, "", headers = mapOf("Location" to "${request.param("redirect_uri").orEmpty()}?code=$code&usid=$usid"))
        }
        // A guest's code (registration): no credentials, the same PKCE challenge and redirect.
        backend.route("POST", "/oauth/authorize/guest") { request, _ ->
            val challenge = request.param("code_challenge").orEmpty()
            if (challenge.isEmpty()) return@route fault(400, "InvalidRequest", "code_challenge is missing")
            val code = UUID.randomUUID().toString().replace("-", "")
            val guest = GUEST + UUID.randomUUID()
            synchronized(this) { codes[code] = Grant(guest, challenge) }
            Response(303, "", headers = mapOf("Location" to "${request.param("redirect_uri").orEmpty()}?code=$code&usid=${UUID.nameUUIDFromBytes(guest.toByteArray())}"))
        }
        // The captcha page: ticking the box hands a one-time challenge to the page's redirect_uri.
        backend.route("GET", "/captcha") { request, _ -> captchaPage(request.param("redirect_uri").orEmpty(), null) }
        backend.route("POST", "/captcha") { request, _ ->
            val redirect = request.param("redirect_uri").orEmpty()
            if (request.param("human") != "yes") return@route captchaPage(redirect, "Please tick the box")
            val challenge = UUID.randomUUID().toString()
            synchronized(this) { challenges += challenge }
            Response(303, "", headers = mapOf("Location" to "$redirect?challenge=$challenge"))
        }
        // A new account, for a guest's token and an unused captcha challenge.
        backend.route("POST", "/customers") { request, _ -> register(request) }
        // Tokens: for a code and the verifier of its challenge, or for a refresh token.
        backend.route("POST", "/oauth/token") { request, _ ->
            when (request.param("grant_type")) {
                "authorization_code" -> {
                    val grant = synchronized(this) { codes.remove(request.param("code").orEmpty()) }
                        ?: return@route fault(400, "InvalidGrant", "Unknown or used code")
                    if (challengeOf(request.param("code_verifier").orEmpty()) != grant.challenge) {
                        return@route fault(400, "InvalidGrant", "The code verifier does not match")
                    }
                    Response.json(tokens(grant.customerId))
                }
                "refresh_token" -> {
                    val customerId = synchronized(this) { refreshTokens.remove(request.param("refresh_token").orEmpty()) }
                        ?: return@route fault(401, "InvalidGrant", "Unknown refresh token")
                    Response.json(tokens(customerId))
                }
                else -> fault(400, "UnsupportedGrantType", "Unsupported grant_type")
            }
        }
        // The customer record, for the customer the token belongs to.
        backend.route("GET", "/customers/([^/]+)") { request, match ->
            val account = customerOf(request) ?: return@route unauthorized()
            if (account.customerId != match.groupValues[1]) return@route fault(403, "Forbidden", "Not this customer's record")
            if (account.suspended) return@route fault(SUSPENDED, "AccountSuspended", "This account is suspended")
            Response.json(customerJson(account))
        }
        // The web session the shop and payment pages open: the customer's when signed in, a guest's otherwise.
        backend.route("GET", "/session") { request, _ ->
            val account = customerOf(request)
            val id = UUID.nameUUIDFromBytes((account?.customerId ?: "guest").toByteArray())
            Response.json(mapOf("session" to id.toString(), "guest" to (account == null)))
        }
        // The web sign-in page: the form, and after a good sign-in a one-time code that the
        // callback page exchanges for tokens and hands to the app (appInterface.success).
        backend.route("GET", "/signin") { _, _ -> signInPage(null) }
        backend.route("POST", "/signin") { request, _ ->
            val account = account(request.param("email").orEmpty(), request.param("password").orEmpty())
                ?: return@route signInPage("The email or password is not right")
            val code = UUID.randomUUID().toString().replace("-", "")
            synchronized(this) { codes[code] = Grant(account.customerId, "") }
            Response(303, "", headers = mapOf("Location" to "/signin/callback?code=$code"))
        }
        backend.route("GET", "/signin/callback") { request, _ ->
            val grant = synchronized(this) { codes.remove(request.param("code").orEmpty()) }
                ?: return@route signInPage("Your sign-in has expired, please try again")
            val tokens = Backend.json.writeValueAsString(tokens(grant.customerId))
            Response(200, "<html><body><script>appInterface.success(${Backend.json.writeValueAsString(tokens)})</script></body></html>", "text/html")
        }
        // A password reset link, sent to an email that an account has.
        backend.route("POST", "/account/password-reset") { request, _ ->
            val email = runCatching { Backend.json.readTree(request.body)["email"].asText() }.getOrNull().orEmpty()
            if (accounts.none { it.email.equals(email, ignoreCase = true) }) {
                return@route fault(404, "UnknownEmail", "No account uses that email")
            }
            passwordResets += email
            Response(200, "")
        }
        // Account deletion: the account can no longer sign in, and its tokens stop working.
        backend.route("POST", "/account/deletion") { request, _ -> deleteAccount(request) }
        // Sign-out: the refresh token the shop's cookie holds stops working.
        backend.route("POST", "/oauth/revoke") { request, _ ->
            val revoked = synchronized(this) { refreshTokens.remove(request.param("refresh_token").orEmpty()) }
            if (revoked == null) fault(400, "InvalidToken", "Unknown refresh token") else Response(200, "")
        }
    }

    @Synchronized
    private fun register(request: Request): Response {
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
        if (accessTokens[token]?.startsWith(GUEST) != true) return unauthorized()
        val body = runCatching { Backend.json.readTree(request.body) }.getOrNull()
            ?: return fault(400, "InvalidRequest", "The details are not readable")
        // A field the form left out keeps its placeholder ("{ADDRESS2}"): it counts as empty.
        fun field(name: String) = body[name]?.asText().orEmpty().takeUnless { Regex("\\{[A-Z0-9_]+}").matches(it) }.orEmpty()
        if (!challenges.remove(field("captcha"))) return fault(400, "CaptchaFailed", "Please complete the captcha again")
        val email = field("email")
        if (email.isEmpty() || field("password").isEmpty() || field("first_name").isEmpty()) {
            return fault(400, "InvalidRequest", "Name, email and password are needed")
        }
        if (accounts.any { it.email.equals(email, ignoreCase = true) }) {
            return fault(409, "EmailInUse", "An account already uses that email address")
        }
        val number = 21200 + accounts.size
        val account = Account("cst-$number", "00$number", email, field("password"), "", field("first_name"), field("last_name"),
            Address(field("address1"), field("address2"), field("postcode"), field("town")))
        accounts = accounts + account
        return Response.json(customerJson(account), 201)
    }

    /** A deletion request names the account by its email and its holder's name, which must match. */
    @Synchronized
    private fun deleteAccount(request: Request): Response {
        val body = runCatching { Backend.json.readTree(request.body) }.getOrNull()
        val account = accounts.firstOrNull { it.email.equals(body?.get("email")?.asText(), ignoreCase = true) }
            ?: return fault(404, "UnknownEmail", "No account uses that email")
        if (!"${account.firstName} ${account.lastName}".equals(body?.get("name")?.asText(), ignoreCase = true)) {
            return fault(400, "InvalidRequest", "The name is not the account holder's")
        }
        accounts = accounts - account
        accessTokens.values.removeAll { it == account.customerId }
        refreshTokens.values.removeAll { it == account.customerId }
        return Response.json(mapOf("success" to true))
    }

    private fun captchaPage(redirect: String, error: String?) = Response(200, """
        <html><head><title>Check</title></head><body>
        ${error?.let { "<p class=\"error\">${escapeHtml(it)}</p>" }.orEmpty()}
        <form method="post" action="/captcha"><input type="hidden" name="redirect_uri" value="${escapeHtml(redirect)}">
        <label><input type="checkbox" name="human" value="yes"> I'm not a robot</label>
        <button type="submit">Continue</button></form></body></html>
    """.trimIndent(), "text/html")

    private fun signInPage(error: String?) = Response(200, """
        <html><head><title>Sign in</title></head><body>
        ${error?.let { "<p class=\"error\">${escapeHtml(it)}</p>" }.orEmpty()}
        <form method="post" action="/signin"><input name="email" type="email"><input name="password" type="password">
        <button type="submit">Sign in</button></form></body></html>
    """.trimIndent(), "text/html")
}
