/*
 * Wraps the account backend calls in callback-style methods: each builds an ApiRequest from a
 * settings key, fills its placeholders and hands results to a callback class or to the caller's
 * lambdas. Login and guest authorization create a PKCE verifier, send only its SHA-256 challenge,
 * and pass the verifier on to their callback. setCookiesForWebView writes token values into the
 * WebView cookie store, and logout and refreshToken later read the refresh token back from it with
 * extractValueFromCookie, skipping the network when it is missing. SeldeNex calls go to one of two
 * service objects chosen by a settings flag.
 */
package app.callbacks

import android.util.Base64
import android.webkit.CookieManager
import substitutions.UpdateSubstitutionsEvent
import app.navigation2.ApiRequest
import app.navigation2.AuthCodeRequest
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import app.ui.postEvent
import com.welrovel.android.account.address.model.Addresses
import com.welrovel.android.account.model.Customer
import com.welrovel.android.account.model.Token
import com.welrovel.android.base.model.Fault
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.seldenex.model.Realm2SeldeNex
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import network.requests.GenericRequest
import okhttp3.Credentials
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Singleton that is also a CoroutineScope backed by MainScope, so coroutines launched on it run on
 * the main dispatcher under one shared job.
 */
object AccountRepository : CoroutineScope by MainScope() {

    /**
     * Result type of getSeldeNex; Disabled is reported here without any service call, and Loaded
     * wraps a Realm2SeldeNex.
     */
    sealed class SeldeNexState {
        object Empty : SeldeNexState()
        object Disabled : SeldeNexState()
        class Loaded(val seldeNex: Realm2SeldeNex) : SeldeNexState()
    }

    fun createDigitalSeldeNex(
        success: (Realm2SeldeNex) -> Unit,
        failure: (String, Throwable?) -> Unit
    ) {
        seldeNexService().createDigitalSeldeNex(success, failure)
    }

    fun linkSeldeNex(
        cardNumber: String,
        success: (Realm2SeldeNex) -> Unit,
        failure: (String, Throwable?) -> Unit
    ) {
        seldeNexService().linkSeldeNex(cardNumber, success, failure)
    }

    fun getSeldeNex(
        success: (SeldeNexState) -> Unit,
        failure: (String, Throwable?) -> Unit
    ) {
        // The disable flag is checked before a service is chosen, so a disabled setup reports
        // success with Disabled rather than a failure, and neither service is called.
        if (NNSettingsBool("DisableSeldeNexService")) {
            success(SeldeNexState.Disabled)
            return
        }

        seldeNexService().getSeldeNex(success, failure)
    }

    /**
     * The implementation is picked on every call: a true Realm2Enabled setting selects
     * LegacySeldeNexService, and false selects SeldeNexService.
     */
    private fun seldeNexService(): SeldeNexApi {
        return if (NNSettingsBool("Realm2Enabled")) {
            LegacySeldeNexService
        } else {
            SeldeNexService
        }
    }

    fun getCustomer(
        customerId: String,
        success: (Customer) -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        // The customer ID is not set on the request chain below; it is only published as the
        // {CUSTOMER_ID} substitution in an event posted before the request is sent.
        postEvent(
            UpdateSubstitutionsEvent(mapOf("{CUSTOMER_ID}" to customerId))
        )

        ApiRequest(Customer::class.java)
            .apiKey("APIGetCustomer")
            .retryOnAuthException(false)
            .listener(DataCallback(1, success))
            .errorListener(failure)
            .go()
    }

    fun login(
        email: String,
        password: String,
        success: (Customer) -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        // 32 random bytes encode to a 43-character verifier: 256 bits at 6 bits per URL-safe
        // character rounds up to 43, and NO_PADDING drops the trailing '=', so only characters
        // allowed in a PKCE verifier remain.
        val secureRandom = SecureRandom()
        val codeVerifierBytes = ByteArray(32)
        secureRandom.nextBytes(codeVerifierBytes)
        val codeVerifier = Base64.encodeToString(
            codeVerifierBytes,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        // Only the challenge is sent. The verifier stays in memory and goes to ResultCallback; a
        // later token exchange must present this same verifier as {CODE_VERIFIER}.
        val codeChallenge = codeChallenge(codeVerifier)

        ApiRequest(AuthCodeRequest.AuthResult::class.java)
            .apiKey("APIAuthorizeLogin")
            .retryOnAuthException(false)
            .replacements(
                mapOf(
                    "{AUTHSTRING}" to Credentials.basic(email, password, StandardCharsets.UTF_8),
                    "{PUBLIC_ECOM_CODE_CHALLENGE}" to codeChallenge
                )
            )
            .listener(ResultCallback(codeVerifier, success, failure, 0))
            .errorListener(failure)
            .go()
    }

    /**
     * Resumes true on success and false on any failure, discarding the Fault and Throwable, so
     * callers cannot tell wrong credentials from a network error.
     */
    suspend fun login(username: String, password: String): Boolean = suspendCancellableCoroutine { continuation ->
        login(
            email = username,
            password = password,
            success = {
                continuation.resume(true)
            },
            failure = { _, _ ->
                continuation.resume(false)
            }
        )
    }

    fun register(
        substitutions: Map<String, String>,
        accessToken: String,
        captchaToken: String,
        success: (Customer) -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        // The captcha token and an authorization header built from the
        // APIAuthorizationHeaderFormat template are set first, then the caller's substitutions are
        // added; ResultCallback also receives that map.
        ApiRequest(Customer::class.java)
            .apiKey("APIRegister")
            .replacement("{TOKEN}", captchaToken)
            .replacement(
                "{AUTHSTRING}",
                NNSettingsString(
                    "APIAuthorizationHeaderFormat",
                    mapOf("{ACCESS_TOKEN}" to accessToken)
                )
            )
            .replacements(substitutions)
            .listener(ResultCallback(substitutions, success, failure, 1))
            .errorListener(failure)
            .go()
    }

    fun getGuestToken(
        substitutions: Map<String, String>,
        captchaToken: String,
        success: (Customer) -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        // Same PKCE pair as login, but no credentials are sent and retryOnAuthException is left
        // unset; the verifier, captcha token and form substitutions all go to AuthCodeCallback.
        val secureRandom = SecureRandom()
        val codeVerifierBytes = ByteArray(32)
        secureRandom.nextBytes(codeVerifierBytes)
        val codeVerifier = Base64.encodeToString(
            codeVerifierBytes,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        val codeChallenge = codeChallenge(codeVerifier)

        ApiRequest(AuthCodeRequest.AuthResult::class.java)
            .apiKey("APIAuthorizeCustomer")
            .replacement("{PUBLIC_ECOM_CODE_CHALLENGE}", codeChallenge)
            .listener(
                AuthCodeCallback(
                    substitutions,
                    codeVerifier,
                    captchaToken,
                    success,
                    failure
                )
            )
            .errorListener(failure)
            .go()
    }

    fun getToken(
        authCode: String,
        codeVerifier: String,
        isRegister: Boolean,
        captchaToken: String?,
        registrationForm: Map<String, String>,
        success: (Token) -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        // Exchanges an authorization code for a Token together with the verifier whose challenge
        // went with the authorize request; isRegister, captchaToken and the form reach only
        // TokenCallback.
        ApiRequest(Token::class.java)
            .apiKey("APIGetToken")
            .retryOnAuthException(false)
            .replacements(
                mapOf(
                    "{CODE}" to authCode,
                    "{CODE_VERIFIER}" to codeVerifier
                )
            )
            .listener(
                TokenCallback(
                    isRegister,
                    success,
                    failure,
                    registrationForm,
                    captchaToken
                )
            )
            .errorListener(failure)
            .go()
    }

    fun getAddresses(
        success: (Addresses) -> Unit,
        failure: (String) -> Unit
    ) {
        // Errors are reduced to a friendly message and the Throwable is dropped, whereas every
        // other ApiRequest error listener in this object passes it on.
        ApiRequest(Addresses::class.java)
            .apiKey("APIAddresses")
            .listener(DataCallback(0, success))
            .errorListener { error, _ ->
                failure(error.safeFriendlyMessage())
            }
            .go()
    }

    fun logout(
        success: () -> Unit,
        failure: (Fault?, Throwable) -> Unit
    ) {
        val refreshToken = extractValueFromCookie(NNSettingsString("RefreshTokenKey"))
        // An empty value means no refresh-token cookie was found. That counts as already logged
        // out: success runs at once and no request is sent.
        if (refreshToken.isEmpty()) {
            success()
            return
        }

        ApiRequest(Unit::class.java)
            .apiKey("APILogoutCustomer")
            .retryOnAuthException(false)
            .replacement("{REFRESH_TOKEN}", refreshToken)
            .listener(UnitCallback(success, 0))
            .errorListener { error, throwable ->
                failure(error, throwable)
            }
            .go()
    }

    fun setCookiesForWebView(token: Token) {
        val instance = CookieManager.getInstance()

        // All four cookies go to the same CookieURL with the same token.maxAge, so they expire
        // together; each value comes from a settings template with its placeholders filled.
        instance.setCookie(
            NNSettingsString("CookieURL"),
            NNSettingsString(
                "CookieAccessTokenValue",
                mapOf(
                    "{ACCESS_TOKEN}" to token.accessToken,
                    "{MAX_AGE}" to token.maxAge
                )
            )
        )
        instance.setCookie(
            NNSettingsString("CookieURL"),
            NNSettingsString(
                "CookieRefreshTokenValue",
                mapOf(
                    "{REFRESH_TOKEN}" to token.refreshToken,
                    "{MAX_AGE}" to token.maxAge
                )
            )
        )
        instance.setCookie(
            NNSettingsString("CookieURL"),
            NNSettingsString(
                "CookieEncUserIdValue",
                mapOf(
                    "{ENC_USER_ID}" to token.encUserId,
                    "{MAX_AGE}" to token.maxAge
                )
            )
        )
        instance.setCookie(
            NNSettingsString("CookieURL"),
            NNSettingsString(
                "CookieUsidValue",
                mapOf(
                    "{USID}" to token.usid,
                    "{MAX_AGE}" to token.maxAge
                )
            )
        )

        // flush writes the cookies just set to persistent storage, so they are kept even if the
        // process ends before the cookie manager saves them itself.
        CookieManager.getInstance().flush()
    }

    fun getSession(
        success: (Unit) -> Unit,
        failure: (String, Throwable?) -> Unit
    ) {
        // success is passed straight through as the listener, while errors become a friendly
        // message plus the Throwable.
        ApiRequest(Unit::class.java)
            .apiKey("APISession")
            .listener(success)
            .errorListener { error, throwable ->
                failure(error.safeFriendlyMessage(), throwable)
            }
            .go()
    }

    fun extractValueFromCookie(key: String): String {
        // getCookie returns null when the URL has no cookies, and orEmpty turns that into an empty
        // string to search.
        val cookieString: String = CookieManager.getInstance().getCookie(NNSettingsString("CookieURL"))
            .orEmpty()
        // The key fills the ExtractCookieValueRegex template, and capture group 1 is the value. No
        // match or no such group yields "", which logout and refreshToken treat as missing.
        val regex = Regex(NNSettingsString("ExtractCookieValueRegex", mapOf("{KEY}" to key)))
        return regex.find(cookieString)?.groupValues?.getOrNull(1) ?: ""
    }

    // PKCE code challenge: URL-safe Base64 of the SHA-256 of the verifier
    fun codeChallenge(codeVerifier: String): String {
        // toByteArray encodes as UTF-8, and the verifiers made here are ASCII, so bytes match
        // characters; the 32-byte digest likewise encodes to 43 characters.
        val bytes = codeVerifier.toByteArray()
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digestBytes = messageDigest.digest()
        return Base64.encodeToString(digestBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    suspend fun refreshToken(): SyncResponse<Token> {
        val refreshToken = extractValueFromCookie(NNSettingsString("RefreshTokenKey"))
        // With no refresh-token cookie, it fails at once with UnauthorizedError instead of sending
        // a request with an empty placeholder.
        if (refreshToken.isEmpty()) return SyncResponse.Failure(UnauthorizedError())

        // No listener is attached; sync() produces the SyncResponse that is returned directly.
        return GenericRequest.init(Token::class.java)
            .apiKey("APIRefreshToken")
            .replacement("{REFRESH_TOKEN}", refreshToken)
            .sync()
    }
}
