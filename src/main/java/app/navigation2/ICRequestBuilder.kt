package app.navigation2

import app.cache.CachedRequest
import app.callbacks.AccountRepository
import app.network.HttpStatusException
import app.ui.UserCredentialStore
import bundling.SettingsStrings.NNSettingsString
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import com.welrovel.android.base.model.Fault
import kotlinx.coroutines.CoroutineScope
import network.ErrorListener
import network.requests.AbstractRequest
import network.requests.ScrapeRequest
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.coroutineContext

/**
 * Builder of the signed-in user's backend calls. A call the server answers with 401 gets a new
 * login token (refresh token, else the stored credentials; see [tokenService]) and is sent once
 * more, unless [retryOnAuthException] was switched off. When the token can't be renewed for a user
 * who had a session, [UnableToRegenerateLoginTokenEvent] is posted (the app signs out) and the call
 * ends with a [SilentException], which error listeners are not told of.
 *
 * Error listeners get the error the call failed with and the server's [Fault] ([errorResponse]).
 * Requests for an [AuthCodeRequest.AuthResult] don't follow redirects; scrape requests fail on a
 * 401 page.
 */
@Suppress("UNCHECKED_CAST")
abstract class ICRequestBuilder<T, B : ICRequestBuilder<T, B>>(responseType: Class<T>) :
    BaseRequest<T, B>(responseType) {

    /** A failure the caller is not told of: the user's session could not be renewed. */
    class SilentException(cause: Throwable?) : Exception(cause)

    private var retryOnAuthException = true

    /** Whether a 401 answer renews the login token and sends the call again; on by default. */
    fun retryOnAuthException(retry: Boolean): B {
        retryOnAuthException = retry
        return this as B
    }

    /** [listener] gets the server's fault (null when none came) and the error. */
    fun errorListener(listener: (Fault?, Throwable) -> Unit): B =
        errorListener(ActionDispatcher(0, listener, this))

    override fun errorListener(errorListener: ErrorListener): B =
        super.errorListener(ErrorListener { error ->
            errorListener.onErrorResponse((error as? FendeMexException)?.originalError ?: error)
        })

    override fun prepareContent(): PreparedContent {
        // The authorisation header placeholder is filled from the current token unless the caller
        // set it (a login sends its own).
        val token = NNApi.instance.getAccessToken()
        if (!replacements.containsKey(AUTH_STRING) && token.isNotEmpty()) {
            replacement(AUTH_STRING, NNSettingsString("APIAuthorizationHeaderFormat", mapOf("{ACCESS_TOKEN}" to token)))
        }
        return super.prepareContent()
    }

    override fun createRequest(): AbstractRequest<T> {
        if (responseType == AuthCodeRequest.AuthResult::class.java) {
            val content = prepareContent()
            return AuthCodeRequest(method, content.url, content.postString, contentType, timeout, null,
                content.headers, disableFailedCallTracking) as AbstractRequest<T>
        }

        val request = super.createRequest()
        if (request !is ScrapeRequest) return request

        val content = prepareContent()
        return UnauthorizedAwareRequest(method, content.url, responseType, content.postString, contentType,
            timeout, null, content.headers, disableFailedCallTracking, content.parseUrl.orEmpty(), collection)
    }

    override suspend fun sync(): SyncResponse<T> {
        val response = super.sync()
        val failure = response as? SyncResponse.Failure ?: return response
        val error = (failure.exception as? FendeMexException)?.originalError ?: failure.exception
        if (!retryOnAuthException || (error as? HttpStatusException)?.statusCode != 401) return response

        // One retry only: the second answer is final.
        retryOnAuthException = false
        val hadSession = UserCredentialStore.hasEmailAndPassword() || UserCredentialStore.hasRefreshToken()
        if (GenerateTokenCoroutine(this).invoke(CoroutineScope(coroutineContext))) {
            return sync()
        }
        if (!hadSession) return response

        EventBus.getDefault().post(UnableToRegenerateLoginTokenEvent())
        return SyncResponse.Failure(SilentException(error))
    }

    companion object {
        private const val AUTH_STRING = "{AUTHSTRING}"

        /**
         * Renews the login token, shared by all calls that need it at the same time: with the
         * refresh token cookie when there is one, else by logging in with the stored email and
         * password. Gives whether a new token was had.
         */
        @JvmStatic
        val tokenService = CachedRequest { regenerateToken() }

        private suspend fun regenerateToken(): Boolean {
            if (UserCredentialStore.hasRefreshToken()) {
                val response = AccountRepository.refreshToken()
                if (response is SyncResponse.Success) {
                    AccountRepository.setCookiesForWebView(response.response)
                    NNApi.instance.setAccessToken(response.response.accessToken)
                    return true
                }
            }
            if (!UserCredentialStore.hasEmailAndPassword()) return false
            return AccountRepository.login(UserCredentialStore.loadEmail(), UserCredentialStore.loadPassword())
        }
    }
}
