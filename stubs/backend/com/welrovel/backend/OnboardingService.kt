/*
 * Stand-in for the app's onboarding content service (part of the backend stand-in, see
 * Backend.kt): the screens and pages of the first-run onboarding, the scan-and-go tutorial and the
 * scan-and-go benefits, and the images those pages show. Data: stubs/backend/data/onboarding.json
 * (each set's screens; a screen with "minOs" is only for devices whose Android API level is at
 * least that) and the placeholder images in stubs/backend/data/images/.
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue

object OnboardingService {
    /** The screens of each set, by set name; tests may change them. */
    lateinit var sets: MutableMap<String, MutableList<Map<String, Any?>>>

    /** Reads the data file again. */
    fun reset() {
        sets = Backend.json.readValue(Backend.data("onboarding.json"))
    }

    fun register(backend: Backend) {
        reset()
        // One set's screens, less those the device's API level (the request's "os") doesn't need.
        backend.route("GET", "/onboarding/content/([A-Za-z]+)\\.json") { request, match ->
            val screens = sets[match.groupValues[1]] ?: return@route Response.error(404, "Unknown set ${match.groupValues[1]}")
            val os = request.param("os")?.toIntOrNull() ?: return@route Response.error(400, "Missing os")
            Response.json(screens.filter { ((it["minOs"] as? Number)?.toInt() ?: 0) <= os }.map { it - "minOs" })
        }
        // A page's image, by the name the page gives.
        backend.route("GET", "/onboarding/images/([a-z_]+)\\.png") { _, match ->
            val file = Backend.data("images/${match.groupValues[1]}.png")
            if (file.isFile) Response.binary(file.readBytes(), "image/png") else Response.error(404, "No image ${match.groupValues[1]}")
        }
    }
}
