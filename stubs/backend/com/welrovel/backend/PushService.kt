/*
 * Stand-in for the app's push backend (part of the backend stand-in, see Backend.kt): the devices'
 * registrations (RegisterDevice's form), and the inbox of each device: the messages of
 * stubs/backend/data/push.json, which every device gets, and those sent to one device
 * ([send]). It lists a device's messages with what it has read, serves a message's content, and
 * records reads; a message hidden for a device ([hide]) leaves its list.
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue

object PushService {
    class Data(val messages: List<Map<String, Any?>>)

    /** Each message's content by its id (the app's Notification JSON). */
    lateinit var messages: MutableMap<String, Map<String, Any?>>
    private lateinit var everyDevice: List<String>
    private val sent = mutableMapOf<String, MutableList<String>>()
    private val read = mutableMapOf<String, MutableSet<String>>()
    private val hidden = mutableMapOf<String, MutableSet<String>>()

    /** The registration forms received, oldest first. */
    val registrations: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    fun reset() {
        val data = Backend.json.readValue<Data>(Backend.data("push.json"))
        messages = data.messages.associateBy { it["ID"].toString() }.toMutableMap()
        everyDevice = data.messages.map { it["ID"].toString() }
        listOf(sent, read, hidden).forEach { it.clear() }
        registrations.clear()
    }

    /** Keeps [message] for [device] and answers the push data Firebase delivers with it. */
    fun send(device: String, message: Map<String, Any?>): Map<String, String> {
        val id = message["ID"].toString()
        messages[id] = message
        sent.getOrPut(device) { mutableListOf() } += id
        return mapOf("id" to id, "fulldata" to Backend.json.writeValueAsString(message))
    }

    fun hide(device: String, id: String) {
        hidden.getOrPut(device) { mutableSetOf() } += id
    }

    fun inbox(device: String): List<String> =
        (everyDevice + sent[device].orEmpty()).filter { it !in hidden[device].orEmpty() }

    fun isRead(device: String, id: String) = id in read[device].orEmpty()

    fun register(backend: Backend) {
        reset()
        backend.route("POST", "/push/pushServiceV6/androidDevicePushRegistration.php") { request, _ ->
            if (request.param("regID").isNullOrEmpty() || request.param("deviceID").isNullOrEmpty()) {
                return@route Response.error(400, "regID and deviceID are required")
            }
            registrations += request.form
            Response.json(mapOf("registered" to true))
        }
        backend.route("GET", "/push/devices/([^/]+)/messages") { _, match ->
            val device = match.groupValues[1]
            Response.json(inbox(device).map { id ->
                mapOf("id" to id, "expire" to messages.getValue(id)["Expiry"], "isRead" to isRead(device, id))
            })
        }
        backend.route("GET", "/push/messages/([^/]+)") { _, match ->
            messages[match.groupValues[1]]?.let { Response.json(it) } ?: Response.error(404, "No such message")
        }
        backend.route("GET", "/push/devices/([^/]+)/messages/([^/]+)/read") { _, match ->
            val (device, id) = match.destructured
            if (id !in inbox(device)) return@route Response.error(404, "No such message")
            read.getOrPut(device) { mutableSetOf() } += id
            Response.json(mapOf("read" to true))
        }
    }
}
