/*
 * Stand-in for the app's backend (its settings service, APIs and web pages), which can't be had
 * here: one small HTTP server on this machine, at the address the system property backend.url
 * names (the app sends its requests for the code's placeholder hosts there). Every answer is
 * computed from the request and the data files in stubs/backend/data; tests may change that data.
 */
package com.welrovel.backend

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

/** One request as the routes see it. */
class Request(
    val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>, val body: String,
    val headers: Map<String, String> = emptyMap(),
) {
    fun param(name: String): String? = query[name] ?: form[name]
    /** A request header, by its name in any case. */
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
}

/** Text made safe to put in an HTML page. */
fun escapeHtml(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** One answer: status, content type, body (text, or [bytes] for binary content such as images) and extra headers. */
class Response(
    val status: Int, val body: String, val contentType: String = "application/json", val bytes: ByteArray = body.toByteArray(),
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun binary(bytes: ByteArray, contentType: String) = Response(200, "", contentType, bytes)
        fun json(value: Any?, status: Int = 200) = Response(status, Backend.json.writeValueAsString(value))
        fun error(status: Int, message: String) = json(mapOf("Code" to status, "Messages" to listOf(message)), status)
    }
}

object Backend {
    val json: ObjectMapper = ObjectMapper().registerKotlinModule()
    private val routes = mutableListOf<Triple<String, Regex, (Request, MatchResult) -> Response>>()
    private var server: HttpServer? = null
    /** Requests served, newest last, as "METHOD path?query": tests read them. */
    val log: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The data file of that name, read from stubs/backend/data. */
    fun data(name: String): File = File(System.getProperty("backend.data", "stubs/backend/data"), name)

    fun route(method: String, path: String, handler: (Request, MatchResult) -> Response) {
        routes += Triple(method, Regex(path), handler)
    }

    /** Brings every area's data back to what the data files say, and forgets the request log. */
    fun reset() {
        SettingsService.reset()
        HomeService.reset()
        OnboardingService.reset()
        AccountService.reset()
        AddressService.reset()
        StoresService.reset()
        FendeMexService.reset()
        OrdersService.reset()
        CardService.reset()
        TopUpService.reset()
        ShopService.reset()
        ShoppingListService.reset()
        PushService.reset()
        WebService.reset()
        TrackingService.reset()
        log.clear()
    }

    /** Starts the server once per JVM, at backend.url, with every area's routes. */
    @Synchronized
    fun start() {
        if (server != null) return
        val url = URI(requireNotNull(System.getProperty("backend.url")) { "backend.url is not set" })
        SettingsService.register(this)
        HomeService.register(this)
        OnboardingService.register(this)
        AccountService.register(this)
        AddressService.register(this)
        FormsService.register(this)
        AddressLookupService.register(this)
        StoresService.register(this)
        FendeMexService.register(this)
        OrdersService.register(this)
        CardService.register(this)
        TopUpService.register(this)
        ShopService.register(this)
        ShoppingListService.register(this)
        PushService.register(this)
        WebService.register(this)
        TrackingService.register(this)
        server = HttpServer.create(InetSocketAddress(url.host, url.port), 0).apply {
            createContext("/") { exchange -> exchange.use { serve(it) } }
            start()
        }
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val body = exchange.requestBody.readBytes().decodeToString()
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val request = Request(
            exchange.requestMethod, uri.path, decode(uri.rawQuery),
            if (contentType.startsWith("application/x-www-form-urlencoded")) decode(body) else emptyMap(), body,
            exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() },
        )
        log += "${request.method} ${uri.path}${uri.rawQuery?.let { "?$it" }.orEmpty()}"
        val response = routes.firstNotNullOfOrNull { (method, path, handler) ->
            path.matchEntire(request.path)?.takeIf { method == request.method }?.let { handler(request, it) }
        } ?: Response.error(404, "No such endpoint: ${request.method} ${request.path}")
        val bytes = response.bytes
        exchange.responseHeaders.add("Content-Type", "${response.contentType}; charset=utf-8")
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun decode(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (key, value) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }
}
