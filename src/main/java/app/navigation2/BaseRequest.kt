package app.navigation2

import app.net.JsonUtils
import app.network.HttpStatusException
import app.settings.SettingsValues
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import com.welrovel.android.base.model.Fault
import network.requests.RequestBuilder

/**
 * Request builder for the app's backend endpoints. [apiKey] is the name of the settings collection
 * the request was pointed at (`apiKey("APIX")`). A failed call comes back as a [FendeMexException]
 * holding the server's [Fault] (read from the error body) and the original error; the fault is also
 * kept in [errorResponse].
 */
abstract class BaseRequest<T, B : BaseRequest<T, B>>(responseType: Class<T>) :
    RequestBuilder<T, B>(responseType) {

    /** The settings key of the endpoint, "" when the request was not built from one. */
    val apiKey: String
        get() = collection?.name.orEmpty()

    /** Points the request at the endpoint the settings named [key] + "URL", "HTTPMethod", ... describe. */
    fun apiKey(key: String): B = collection(SettingsValues.apiCollection(key))

    /** The fault of the last failed call, null when it had none. */
    var errorResponse: Fault? = null
        protected set

    override suspend fun sync(): SyncResponse<T> {
        val response = super.sync()
        if (response !is SyncResponse.Failure) return response

        val error = response.exception
        if (error is FendeMexException || error is ICRequestBuilder.SilentException) return response

        val fault = (error as? HttpStatusException)?.responseBody
            ?.takeIf { it.isNotBlank() }
            ?.let { JsonUtils.`object`(it, Fault::class.java) }
        errorResponse = fault
        return SyncResponse.Failure(FendeMexException(fault, error))
    }
}
