/*
 * Stand-in for the app's form definitions service (part of the backend stand-in, see Backend.kt):
 * the server-defined forms (sections of rows with their field types and validation rules) that the
 * app's forms engine lays out. Data: stubs/backend/data/forms/<name>.json, one file per form.
 */
package com.welrovel.backend

object FormsService {
    fun register(backend: Backend) {
        backend.route("GET", "/forms/([A-Za-z]+)") { _, match ->
            val file = Backend.data("forms/${match.groupValues[1]}.json")
            if (file.isFile) Response(200, file.readText()) else Response.error(404, "No such form: ${match.groupValues[1]}")
        }
    }
}
