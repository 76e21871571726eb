/*
 * Stand-in for the app's analytics service (the analytics SDK's hosts), its page takeovers service
 * and an NTP time server (part of the backend stand-in, see Backend.kt). The analytics service
 * registers devices and keeps what the SDK sends for each session (its length as last reported,
 * journey entries, interactions, transactions, orders), for a run to read back. Takeover pages are served with start and end dates counted once,
 * from when each page is made (the data file's: when it is loaded), so every request answers the same dates;
 * the time server answers NTP requests on UDP port 123 of the backend's host with
 * its own clock, which runs [Data.ntpOffsetMillis] ahead of this machine's. Data:
 * stubs/backend/data/tracking.json.
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.net.InetSocketAddress
import java.net.StandardSocketOptions
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import kotlin.concurrent.thread

object TrackingService {
    /** A takeover page, due [startIn] seconds after it is made and over [endIn] seconds after then. */
    class Takeover(val id: String, val name: String, val url: String, val dismissable: Boolean, val startIn: Long, val endIn: Long) {
        private val made = System.currentTimeMillis() / 1000
        /** Its dates, in seconds since 1970. */
        val startDate get() = made + startIn
        val endDate get() = made + endIn
    }
    class Data(val takeovers: MutableList<Takeover>, val ntpOffsetMillis: Long, val heartbeatSeconds: Long)
    /** A session as the analytics service received it. */
    class Session(val id: String, val deviceId: String) {
        var length = 0L
        val journey = mutableListOf<Map<String, Any?>>()
        val sent = mutableListOf<Pair<String, Map<String, Any?>>>()
    }

    /** What the service serves; tests may change it. */
    lateinit var data: Data
    /** The devices registered (what each sent), by the id given them, and the sessions, in the order they started. */
    val devices = java.util.Collections.synchronizedMap(linkedMapOf<String, Map<String, Any?>>())
    val sessions = java.util.Collections.synchronizedList(mutableListOf<Session>())

    fun reset() {
        data = Backend.json.readValue(Backend.data("tracking.json"))
        devices.clear()
        sessions.clear()
    }

    private fun answer(session: Session?, deviceId: String? = session?.deviceId) = Response.json(
        mapOf("sessionId" to session?.id, "sessionLength" to session?.length, "heartbeatTime" to data.heartbeatSeconds, "deviceId" to deviceId)
    )

    /** The analytics SDK's calls: each post carries the session's length so far. */
    private fun analytics(backend: Backend) {
        fun body(request: Request): Map<String, Any?> = Backend.json.readValue(request.body.ifEmpty { "{}" })
        fun session(id: String?) = sessions.lastOrNull { it.id == id }
        fun Session.keep(request: Request, kind: String) = body(request).also { post ->
            (post["sessionLength"] as? Number)?.let { length = it.toLong() }
            sent += kind to post
        }
        backend.route("POST", "/device/register") { request, _ ->
            val id = "device-${devices.size + 1}"
            devices[id] = body(request)
            answer(null, id)
        }
        backend.route("POST", "/session/start") { request, _ ->
            val post = body(request)
            val deviceId = post["deviceId"] as? String
            if (deviceId !in devices) return@route Response.error(401, "Unknown device: $deviceId")
            Session("session-${sessions.size + 1}", deviceId!!).also { sessions += it; it.keep(request, "start") }.let(::answer)
        }
        backend.route("POST", "/(session/\\w+|journey|orders|push/\\w+|abtest)/([^/]+)") { request, match ->
            val session = session(match.groupValues[2]) ?: return@route Response.error(404, "No such session")
            val post = session.keep(request, match.groupValues[1])
            @Suppress("UNCHECKED_CAST")
            if (match.groupValues[1] == "journey") session.journey += post["events"] as List<Map<String, Any?>>
            answer(session)
        }
        backend.route("POST", "/interactions") { request, _ ->
            val session = session(request.header("X-SESSION-ID")) ?: return@route Response.error(404, "No such session")
            session.keep(request, "interactions")
            answer(session)
        }
    }

    fun register(backend: Backend) {
        reset()
        analytics(backend)
        backend.route("GET", "/takeovers") { _, _ ->
            Response.json(mapOf("pages" to data.takeovers.map {
                mapOf("id" to it.id, "name" to it.name, "url" to it.url, "dismissable" to it.dismissable,
                    "startDate" to it.startDate, "endDate" to it.endDate)
            }))
        }
        startNtp(java.net.URI(System.getProperty("backend.url")).host)
    }

    /** Answers NTP client requests (RFC 5905, server mode) with this machine's time plus the offset. */
    private fun startNtp(host: String) {
        // Each test JVM on this machine runs its own time server at the same address. Port 123 takes
        // a privileged user: without one there is no time server, and the app keeps the device's clock.
        val channel = try {
            DatagramChannel.open().setOption(StandardSocketOptions.SO_REUSEPORT, true).bind(InetSocketAddress(host, 123))
        } catch (e: java.io.IOException) {
            return println("No NTP stand-in: $e")
        }
        thread(isDaemon = true, name = "ntp-stand-in") {
            val packet = ByteBuffer.allocate(48)
            while (true) {
                packet.clear()
                val client = channel.receive(packet)
                val request = packet.array().copyOf()
                val time = ntpTimestamp(System.currentTimeMillis() + data.ntpOffsetMillis)
                val answer = ByteBuffer.allocate(48)
                    .put(0x24.toByte()).put(2.toByte()) // leap 0, version 4, mode 4 (server); stratum 2
                    .position(24).put(request, 40, 8) // originate: the client's transmit time
                    .putLong(time).putLong(time) // receive and transmit times
                channel.send(answer.flip(), client)
            }
        }
    }

    /** Milliseconds since 1970 as an NTP timestamp: seconds since 1900, then the fraction of a second in 1/2^32. */
    private fun ntpTimestamp(millis: Long): Long =
        ((millis / 1000 + 2208988800L) shl 32) or ((millis % 1000) * 0x100000000L / 1000)
}
