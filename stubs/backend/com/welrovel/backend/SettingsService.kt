/*
 * Stand-in for the app's settings service and version check (part of the backend stand-in, see
 * Backend.kt): the list of settings URLs, the settings of each environment, the list of environments
 * (the QA screen's), the settings screen's sections, and which app versions are current. Data:
 * stubs/backend/data/settings.json (app, mirrors, environments and their own settings), the files in
 * settings/ (the settings of each area of the app, in every environment), settingspage.json and
 * versions.json.
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue

object SettingsService {
    class Environment(val name: String, val settings: Map<String, Map<String, String>>)
    class SettingsData(val appId: String, val defaultEnvironment: String, val mirrors: List<String>, val environments: Map<String, Environment>)
    class Release(val version: String, val whatsNew: List<String>)
    class Versions(var minimumVersion: String, val releases: MutableList<Release>)

    lateinit var settings: SettingsData
    /** The settings every environment has, from the files in settings/. */
    lateinit var shared: MutableMap<String, Map<String, String>>
    lateinit var versions: Versions
    /** Mirrors that are down: their settings URLs answer 503. */
    val offlineMirrors: MutableSet<String> = mutableSetOf()

    /** Reads the data files again and brings every mirror back. */
    fun reset() {
        settings = Backend.json.readValue(Backend.data("settings.json"))
        shared = Backend.data("settings").listFiles { file -> file.name.endsWith(".json") }.orEmpty().sorted()
            .fold(mutableMapOf()) { all, file -> all.apply { putAll(Backend.json.readValue<Map<String, Map<String, String>>>(file)) } }
        versions = Backend.json.readValue(Backend.data("versions.json"))
        offlineMirrors.clear()
    }

    fun register(backend: Backend) {
        reset()
        // The settings URL list for the app and environment the request names, one per mirror;
        // the app fills in the placeholders.
        backend.route("POST", "/settings/activeURLs.php") { request, _ ->
            if (request.param("app_id") != settings.appId) return@route Response.error(404, "Unknown app")
            // The app posts its parameters as JSON.
            val env = request.param("env") ?: runCatching { Backend.json.readTree(request.body)["env"]?.asText() }.getOrNull()
            val environment = env.takeUnless { it.isNullOrEmpty() } ?: settings.defaultEnvironment
            if (environment !in settings.environments) return@route Response.error(404, "Unknown environment $environment")
            Response.json(mapOf("settingsUrls" to settings.mirrors.map {
                "https://settings.example/settings/$it/$environment.json?version={VERSION}&os={OS}&lang={LANG}"
            }))
        }
        // The settings of one environment, from one mirror.
        backend.route("GET", "/settings/([^/]+)/([^/]+)\\.json") { _, match ->
            val (mirror, name) = match.destructured
            val environment = settings.environments[name]
            when {
                mirror !in settings.mirrors -> Response.error(404, "Unknown mirror $mirror")
                mirror in offlineMirrors -> Response.error(503, "Mirror $mirror is down")
                environment == null -> Response.error(404, "Unknown environment $name")
                else -> Response.json(mapOf(
                    "environmentId" to name,
                    "environmentName" to environment.name,
                    "settings" to (shared + environment.settings).map { (key, setting) ->
                        mapOf("name" to key, "type" to setting["type"], "value" to setting["value"], "testGroup" to 0)
                    },
                ))
            }
        }
        // The environments the QA screen offers, one per settings set; the default one is production.
        backend.route("GET", "/settings/environments") { _, _ ->
            Response.json(settings.environments.map { (id, environment) ->
                mapOf("environmentId" to id, "environmentName" to environment.name, "isProduction" to (id == settings.defaultEnvironment))
            })
        }
        // The settings screen's sections.
        backend.route("GET", "/settings/page") { _, _ -> Response(200, Backend.data("settingspage.json").readText()) }
        // Which versions are current, and what changed since the version the app says it is.
        backend.route("GET", "/app/version") { request, _ ->
            val installed = request.param("version").orEmpty()
            val releases = versions.releases.sortedWith { a, b -> compare(a.version, b.version) }
            Response.json(mapOf(
                "latestVersion" to releases.lastOrNull()?.version.orEmpty(),
                "minimumVersion" to versions.minimumVersion,
                "whatsNew" to releases.filter { compare(it.version, installed) > 0 }.flatMap { it.whatsNew },
            ))
        }
    }

    /** Dotted versions compared part by part as numbers. */
    fun compare(a: String, b: String): Int {
        val left = a.split('.').map { it.toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(left.size, right.size)).map { left.getOrElse(it) { 0 }.compareTo(right.getOrElse(it) { 0 }) }
            .firstOrNull { it != 0 } ?: 0
    }
}
