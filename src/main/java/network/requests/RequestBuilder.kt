package network.requests

import app.net.JsonUtils
import com.cyrolor.framework.nnnetwork.network.model.ReplacementEncodingConfiguration
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.BackupCollectionUsedEvent
import network.ContentType
import network.ErrorListener
import network.HeaderListener
import network.HttpMethod
import network.ResponseListener
import network.ScrapeConfig
import org.json.JSONObject
import telemetry.ColourParser
import org.greenrobot.eventbus.EventBus
import app.ui.NumberUtils.orZero
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException

/**
 * @param responseType Type to parse the response to
 */

abstract class RequestBuilder<ResponseType, Builder: RequestBuilder<ResponseType, Builder>>(val responseType: Class<ResponseType>) {
    // region Variables/Builders
    /**
     * Scope the asynchronous requests started by [go] run in, created on first use.
     */
    val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
    /**
     * When running Go, listener to get the response.
     */
    var responseListener: ResponseListener<ResponseType>? = null
    /**
     * When running Go, Listener to receive errors encountered
     */
    var errorListener: ErrorListener? = null
    /**
     * Header listener; always null, assignments are ignored.
     */
    var headerListener: HeaderListener?
        get() = null
        set(value) {}
    /**
     * For caching requests: Time to cache for.
     */
    var cacheTime: Long = -1L
        /**
         * Only values > 0 enable caching in createRequest.
         */
        private set
    /**
     * For managed requests: The location.
     */
    private var managedLocation: String = ""
    /**
     * For managed requests: An id for the location.
     */
    private var managedId: Long? = null
    /**
     * The encoding configuration of the collection, or a default one.
     */
    val encodingConfiguration: ReplacementEncodingConfiguration
        get() {
            // With no collection, a new default configuration is built on every read.
            return this.collection?.encodingConfiguration ?: ReplacementEncodingConfiguration()
        }

    /**
     * The target location of the request.
     */
    private var url: String = ""
    /**
     * The location to parse for scrape requests.
     */
    private var parseUrl: String? = null
    /**
     * The content-type header.
     */
    var contentType: String = ""
        private set
    /**
     * The call timeout in milliseconds.
     */
    var timeout: Long = -1L
        private set
    /**
     * The [HttpMethod] to use
     */
    var method: HttpMethod = HttpMethod.GET
        private set
    /**
     * Headers to use along with this request.
     */
    var headers = mutableMapOf<String, String>()
        private set
    /**
     * If set, the body to send along with this request.
     */
    private var body: Body? = null
    /**
     * If true, failed call tracking will be disabled.
     */
    var disableFailedCallTracking = false
        private set
    /**
     * Location to save the requested file to. Leave blank if this isn't a file download request.
     */
    private var fileLocation: String = ""
    /**
     * Keys to replace in the URL, Parse URL, headers and body.
     */
    var replacements = LinkedHashMap<String, String>()
        private set
    /**
     * The reference collection.
     */
    var collection: ScrapeConfig? = null
        private set
    /**
     * Stack trace from builder call
     */
    private var stackTrace: Array<StackTraceElement> = emptyArray()
    // endregion

    abstract class Body(){
        /**
         * Returns the string representation to use
         */
        abstract fun prepareBody(replacements: Map<String, String>): String

        class StringBody(private val body: String): Body() {
            override fun prepareBody(replacements: Map<String, String>): String {
                // Replacements run in the map's iteration order, each on the previous result. With
                // {"{a}"→"{b}", "{b}"→"x"}, "{a}" ends as "x".
                return replacements.toList().fold(body) {
                        acc, (key, value) ->
                    acc.replace(key, value)
                }
            }
        }

        class ObjectBody(private val body: Any): Body() {
            override fun prepareBody(replacements: Map<String, String>): String {
                // Replacements are not applied to object bodies. A JSONObject is sent through its
                // own toString, not JsonUtils.
                return when(body) {
                    is JSONObject -> body.toString()
                    else -> JsonUtils.string(body).orEmpty()
                }
            }
        }

        /**
         * For form-encoded requests.
         */
        class FormBody(private val body: Map<String, String>): Body() {
            override fun prepareBody(replacements: Map<String, String>): String {
                // Replacements are applied to both names and values before URL-encoding. For
                // example, {"q": "a b"} becomes "q=a+b". If two names become equal after
                // replacement, toMap keeps only the last one.
                return replacements.toList().fold(body.toMap()) {
                        acc, (key, value) ->
                    acc.map { (paramKey, paramValue) ->
                        paramKey.replace(key, value) to paramValue.replace(key, value)
                    }.toMap()
                }.entries.joinToString("&") { pair ->
                    URLEncoder.encode(pair.key, StandardCharsets.UTF_8.name()) + "=" + URLEncoder.encode(pair.value, StandardCharsets.UTF_8.name())
                }
            }
        }
    }

    // region Builder Methods
    /**
     * Caches the results of this request to memory
     * @param cacheTime Number of milliseconds to cache for
     */
    fun cache(cacheTime: Long) = cache(cacheTime, "")
    /**
     * Caches the results of this request to disk
     * @param cacheTime Number of milliseconds to cache for
     * @param fileLocation What file location:
     */
    @Suppress("UNCHECKED_CAST")
    open fun cache(cacheTime: Long, fileLocation: String): Builder {
        // cache(cacheTime) passes "", so it also clears any file location set earlier and turns a
        // disk or download request into a memory one.
        this.cacheTime = cacheTime
        this.fileLocation = fileLocation
        return this as Builder
    }

    /**
     * Sets the request URL and parse URL based on the collection
     */
    @Suppress("UNCHECKED_CAST")
    open fun collection(collection: ScrapeConfig): Builder {
        val backupCollection = collection.backupCollection
        // The backup is used only when it exists and the collection asks for it. Otherwise the
        // given collection is used.
        val actualCollection = if (backupCollection == null || !collection.shouldUseBackupCollection) {
            collection
        } else {
            backupCollection
        }

        this.collection = actualCollection
        this.url(actualCollection.url, actualCollection.parserUrl)
        this.headers(actualCollection.headers)
        // This uses the one-argument cache, so applying a collection clears any fileLocation set
        // before.
        this.cache(actualCollection.cacheTime)
        this.disableFailedCallTracking(actualCollection.disableFailedCallTracking)

        // With an empty postString, any body set earlier stays in place.
        if (actualCollection.postString.isNotEmpty()) {
            post(actualCollection.postString)
        }

        // Runs after post(), so the collection's method replaces the POST that post() sets.
        this.method(actualCollection.method)

        return this as Builder
    }
    
    /**
     * Disables failed call tracking for this request
     */
    @Suppress("UNCHECKED_CAST")
    open fun disableFailedCallTracking(disable: Boolean): Builder {
        this.disableFailedCallTracking = disable
        return this as Builder
    }

    /**
     * @param errorListener Listener with the Throwable object from the exception
     */
    @Suppress("UNCHECKED_CAST")
    open fun errorListener(errorListener: ErrorListener): Builder {
        this.errorListener = errorListener
        return this as Builder
    }

    /**
     * Builds the request and returns and asynchronous [kotlinx.coroutines.Job] to listen to the results.
     */
    open fun go() : Job {
        // Captured on the calling thread before launching, because inside the coroutine the trace
        // would show only coroutine frames.
        stackTrace = IllegalStateException("").stackTrace

        val job = scope.launch {
            val responseRes = sync()

            if (responseRes is SyncResponse.Success<ResponseType>) {
                responseListener?.onResponse(responseRes.response)
            } else if (responseRes is SyncResponse.Failure<ResponseType>) {
                errorListener?.onErrorResponse(responseRes.exception)
            }

            // Listeners fire at most once per go(). Calling go() again on the same builder
            // delivers nothing unless they are set again.
            responseListener = null
            errorListener = null
        }

        // A cancelled job skips the clearing at the end of the launch block, so the listeners are
        // released here instead.
        job.invokeOnCompletion { e -> when(e) {
            is CancellationException -> {
                this.responseListener = null
                this.errorListener = null
                this.headerListener = null
            }
        } }

        return job
    }

    /**
     * Include a specific header
     */
    @Suppress("UNCHECKED_CAST")
    open fun header(key: String, value: String): Builder {
        // An empty key is ignored, and a repeated key overwrites the earlier value.
        if (key.isNotEmpty()) {
            headers[key] = value
        }
        return this as Builder
    }

    /**
     * Include multiple headers
     */
    @Suppress("UNCHECKED_CAST")
    open fun headers(headers: Map<String, String>): Builder {
        headers.forEach {
            (name, value) -> header(name, value)
        }
        return this as Builder
    }

    /**
     * @param listener To receive the result of the request
     */
    @Suppress("UNCHECKED_CAST")
    open fun listener(listener: ResponseListener<ResponseType>): Builder {
        responseListener = listener
        return this as Builder
    }

    /**
     * Makes this a managed request
     * @param location The managed location.
     * @param managedId An id for the resource
     */
    @Suppress("UNCHECKED_CAST")
    open fun managed(location: String, managedId: Long): Builder {
        this.managedLocation = location
        this.managedId = managedId
        return this as Builder
    }

    /**
     * Sets the HTTP Method
     */
    @Suppress("UNCHECKED_CAST")
    open fun method(method: HttpMethod): Builder {
        this.method = method
        return this as Builder
    }

    /**
     * Set request to POST with [HttpMethod.POST], sends a string as is or converts other data to JSON, as contentType
     */
    @Suppress("UNCHECKED_CAST")
    open fun post(postData: Any): Builder {
        // A String is sent unchanged, while anything else is serialised. Both are labelled JSON.
        this.body = if (postData is String) Body.StringBody(postData) else Body.ObjectBody(postData)
        this.contentType = ContentType.JSON.toString()
        this.method = HttpMethod.POST
        return this as Builder
    }

    /**
     * Set request to POST with [HttpMethod.POST], sends postParams as contentType
     */
    @Suppress("UNCHECKED_CAST")
    open fun post(postParams: Map<String, String>): Builder {
        this.body = Body.FormBody(postParams)
        this.contentType = ContentType.FORM_URL_ENCODED.toString()
        this.method = HttpMethod.POST
        return this as Builder
    }

    /**
     * Sets a text replacement, will replace key with value in url, headers, and postString
     */
    @Suppress("UNCHECKED_CAST")
    open fun replacement(key: String, value: String): Builder {
        this.replacements[key] = value
        return this as Builder
    }

    /**
     * Sets text replacements, will replace key with value in url, headers, and postString
     */
    @Suppress("UNCHECKED_CAST")
    open fun replacements(replacements: Map<String, String>): Builder {
        // Existing keys are overwritten but keep their original position in the LinkedHashMap,
        // which decides the order in which replacements are applied.
        this.replacements.putAll(replacements)
        return this as Builder
    }

    /**
     * @param timeout The call timeout in milliseconds
     */
    @Suppress("UNCHECKED_CAST")
    open fun timeout(timeout: Long): Builder {
        this.timeout = timeout
        return this as Builder
    }

    /**
     * @param url The location the request will be made against
     */
    fun url(url: String) = url(url, "")

    /**
     * @param url The location the request will be made against
     */
    @Suppress("UNCHECKED_CAST")
    open fun url(url: String, parseUrl: String): Builder {
        this.url = url
        this.parseUrl = parseUrl
        return this as Builder
    }
    // endregion

    /**
     * Creates an instance of the request object using the information set in the builder.
     */
    @Suppress("UNCHECKED_CAST")
    open fun createRequest(): AbstractRequest<ResponseType> {
        val (url, parseUrl, headers, postString) = prepareContent()

        // Order sets priority. Disk cache needs both cacheTime > 0 and a file location, then
        // memory cache, download, scrape, managed and finally generic. A cacheTime of 0 or the
        // default -1 means no caching.
        val request = if (cacheTime > 0L && fileLocation.isNotEmpty()) {
            DiskCachedRequest(
                    method,
                    url,
                    responseType,
                    postString,
                    contentType,
                    timeout,
                    null,
                    headers,
                    disableFailedCallTracking,
                    cacheTime,
                    fileLocation
            )
        } else if (cacheTime > 0L) {
            CachedRequest(
                    method,
                    url,
                    responseType,
                    postString,
                    contentType,
                    timeout,
                    null,
                    headers,
                    disableFailedCallTracking,
                    cacheTime
            )
        } else if (fileLocation.isNotEmpty()) {
            DownloadRequest(
                    method,
                    url,
                    postString,
                    contentType,
                    timeout,
                    null,
                    headers,
                    disableFailedCallTracking,
                    fileLocation
            ) as AbstractRequest<ResponseType>
        } else if (!parseUrl.isNullOrEmpty()) {
            // url(url) stores "" as the parse URL, which counts as not a scrape request here.
            ScrapeRequest(
                    method,
                    url,
                    responseType,
                    postString,
                    contentType,
                    timeout,
                    null,
                    headers,
                    disableFailedCallTracking,
                    parseUrl,
                    collection
            )
        } else if (managedLocation.isNotEmpty()) {
            FileRequest(
                    method,
                    url,
                    responseType,
                    postString,
                    contentType,
                    timeout,
                    null,
                    headers,
                    disableFailedCallTracking,
                    managedLocation,
                    managedId.orZero()
            )
        } else {
            GenericRequest(
                    method,
                    url,
                    responseType,
                    postString,
                    contentType,
                    timeout,
                    null,
                    headers,
                    disableFailedCallTracking
            )
        }

        return request
    }

    data class PreparedContent(
            val url: String,
            val parseUrl: String?,
            val headers: Map<String, String>,
            val postString: String?
    )

    /**
     * Pre-processes headers, url, parse url, and postdata
     */
    open fun prepareContent(): PreparedContent {
        var url: String = this.url
        var parserUrl: String? = this.parseUrl
        var headers = this.headers.toMutableMap()
        val body = this.body
        var postString: String? = null

        /**
         * A Content-Type header overrides the field set by post(), and this changes the builder's
         * own state, not just the prepared copy.
         */
        this.contentType = headers["Content-Type"] ?: this.contentType

        /**
         * Works on a copy, so the default User-Agent is never written back into the builder's
         * headers. A caller-supplied value wins.
         */
        if (headers["User-Agent"] == null) {
            headers["User-Agent"] = ColourParser.userAgent
        }

        val configuration = this.encodingConfiguration
        /**
         * Each target gets its own encoded set. The URL set also applies to parserUrl, headers use
         * theirs and bodies use theirs.
         */
        val (encodedReplacements, postBodyEncodedReplacements, headerEncodedReplacements) = configuration.applyRules(this.replacements)

        // Apply normal encoded replacements
        for ((key, value) in encodedReplacements) {
            url = url.replace(key, value)
            parserUrl = parserUrl?.replace(key, value)
        }

        // Fill replacements in header
        for (pair in headerEncodedReplacements) {
            // Only header values are substituted; header names are left unchanged.
            headers = headers.entries.map { (key, value) ->
                key to value.replace(pair.key, pair.value)
            }.toMap().toMutableMap()
        }

        // Fill replacements in body
        if (body != null) {
            postString = body.prepareBody(postBodyEncodedReplacements)
        }

        return PreparedContent(url, parserUrl, headers, postString)
    }

    // region Sync
    /**
     * Performs the sync call within the current coroutine
     */
    open suspend fun sync(): SyncResponse<ResponseType> {
        // Set only if go() has not already captured it, so a call through go() keeps go's caller
        // and a direct call records sync's caller.
        if (this.stackTrace.isEmpty()) {
            this.stackTrace = IllegalStateException("").stackTrace
        }

        val request = createRequest()
        val res = request.sync()

        if (res is SyncResponse.Failure) {
            val oldCollection = collection
            val backupCollection = oldCollection?.backupCollection
            if (oldCollection != null && backupCollection != null) {
                EventBus.getDefault().post(BackupCollectionUsedEvent(oldCollection, res.exception))
                this.collection(backupCollection)
                // Retries with the backup collection after announcing it on the event bus. The
                // recursion stops once the current collection has no backup. Headers and
                // replacements from the earlier collection are kept, because collection() adds to
                // them.
                return sync()
            }

            if (this.stackTrace.isNotEmpty()) {
                // Drops the first frame, which lies inside this builder, and, because the end
                // index is exclusive, the last frame too; a 6-frame trace keeps frames 1 to 4. The
                // failure then shows where the request was built instead of where it failed.
                res.exception.stackTrace = this.stackTrace.copyOfRange(1, this.stackTrace.lastIndex)
            }
        }

        return res
    }
    // endregion
}
