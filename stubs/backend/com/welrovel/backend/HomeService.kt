/*
 * Stand-in for the app's home screen service and its image server (part of the backend stand-in,
 * see Backend.kt): the module layout of each home screen definition, each module's data (image
 * hotspots, banner carousels), the offline default hotspot, the web pages that web modules show,
 * and the images they name. Data: stubs/backend/data/homescreens.json (definitions and their
 * modules, hotspots, banner sets, pages) and images.json (the size and colour of each image).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.ZoneOffset
import javax.imageio.ImageIO

object HomeService {
    /** A module of a definition, shown from [from] to [until] (ISO dates, both included), at [position]. */
    class Module(
        val id: Int, val type: String, val position: Int, val data: String = "", val width: Int = 100,
        val aspectRatio: Double = 0.0, val reloadTime: Long = 0, val canShowAlone: Boolean = true,
        val description: String = "", val from: String? = null, val until: String? = null,
    )
    class Definition(val backgroundColour: String, val sectionSpacing: Map<String, Int>, val modules: MutableList<Module>)
    /** A tappable area of an image, in the image's pixels. */
    class Area(val left: Int, val top: Int, val right: Int, val bottom: Int, val action: String)
    /** One image of a hotspot; [filters] are the content-filter attributes the app matches. */
    class HotspotImage(
        val image: String, val areas: List<Area> = emptyList(), val from: String? = null, val until: String? = null,
        val filters: Map<String, String> = emptyMap(),
    )
    class Banner(
        val image: String, val priority: Int, val action: String? = null, val from: String? = null,
        val until: String? = null, val filters: Map<String, String> = emptyMap(),
    )
    class Recipe(val title: String, val minutes: Int, val action: String)
    class Page(val title: String, val recipes: List<Recipe>)
    /** The offline hotspot of a definition: its images (one is shown), and areas over the first one. */
    class DefaultHotspot(val images: List<HotspotImage>, val areas: List<Area>)
    class HomeData(
        val definitions: MutableMap<String, Definition>,
        val hotspots: MutableMap<String, List<HotspotImage>>,
        val defaultHotspots: Map<String, DefaultHotspot>,
        val banners: MutableMap<String, List<Banner>>,
        val pages: Map<String, Page>,
    )
    class ImageSpec(val width: Int, val height: Int, val colour: String)

    lateinit var data: HomeData
    lateinit var images: Map<String, ImageSpec>
    /** While true the home screen service is down: its routes answer 503 (the images still load). */
    var down = false

    /** Reads the data files again and brings the service back up. */
    fun reset() {
        data = Backend.json.readValue(Backend.data("homescreens.json"))
        images = Backend.json.readValue(Backend.data("images.json"))
        down = false
    }

    fun register(backend: Backend) {
        reset()
        // The layout of one definition: the modules shown today, in their order.
        backend.route("GET", "/homescreens/([^/]+)/layout") { _, match ->
            val definition = data.definitions[match.groupValues[1]]
            when {
                down -> Response.error(503, "Home screen service is down")
                definition == null -> Response.error(404, "Unknown home screen ${match.groupValues[1]}")
                else -> Response.json(mapOf(
                    "backgroundColour" to definition.backgroundColour,
                    "sectionSpacing" to definition.sectionSpacing,
                    "modules" to definition.modules.filter { showsOn(today(), it.from, it.until) }.sortedBy { it.position }.map {
                        mapOf(
                            "id" to it.id, "type" to it.type, "data" to it.data, "width" to it.width,
                            "aspectRatio" to it.aspectRatio, "reloadTime" to it.reloadTime,
                            "canShowAlone" to it.canShowAlone, "description" to it.description,
                        )
                    },
                ))
            }
        }
        // One module's data, by the name the layout gives it: a hotspot or a banner set.
        backend.route("GET", "/homescreens/([^/]+)/modules/([^/]+)") { _, match ->
            val name = match.groupValues[2]
            val hotspot = data.hotspots[name]
            val banners = data.banners[name]
            when {
                down -> Response.error(503, "Home screen service is down")
                match.groupValues[1] !in data.definitions -> Response.error(404, "Unknown home screen ${match.groupValues[1]}")
                hotspot != null -> Response.json(hotspotData(hotspot))
                banners != null -> Response.json(mapOf("images" to banners.filter { endsAfter(today(), it.until) }.sortedBy { it.priority }.map {
                    mapOf("image" to it.image, "priority" to it.priority, "action" to it.action, "height" to images[it.image]?.height)
                        .filterValues { value -> value != null } + timeBounds(it.from, it.until) + it.filters
                }))
                else -> Response.error(404, "No module data $name")
            }
        }
        // The hotspot the app keeps for when it is offline.
        backend.route("GET", "/homescreens/([^/]+)/default-hotspot") { _, match ->
            val hotspot = data.defaultHotspots[match.groupValues[1]]
            when {
                down -> Response.error(503, "Home screen service is down")
                hotspot == null -> Response.error(404, "No default hotspot for ${match.groupValues[1]}")
                else -> Response.json(hotspotData(hotspot.images) + ("actions" to actions(hotspot.areas, hotspot.images.first().image)))
            }
        }
        // A web module's page: the recipes it lists, each a link to an app action.
        backend.route("GET", "/pages/home/([^/]+)\\.html") { _, match ->
            val page = data.pages[match.groupValues[1]] ?: return@route Response.error(404, "No page ${match.groupValues[1]}")
            val items = page.recipes.sortedBy { it.minutes }.joinToString("") {
                "<li><a href=\"${escapeHtml(it.action)}\">${escapeHtml(it.title)}</a> (${it.minutes} min)</li>"
            }
            Response(200, "<html><body><h1>${escapeHtml(page.title)}</h1><ul>$items</ul></body></html>", "text/html")
        }
        // An image of the given name: a plain block of its colour, at its size.
        backend.route("GET", "/images/[^/]+/([^/]+)\\.png") { _, match ->
            val spec = images[match.groupValues[1]] ?: return@route Response.error(404, "No image ${match.groupValues[1]}")
            val image = BufferedImage(spec.width, spec.height, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color.decode(spec.colour); fillRect(0, 0, spec.width, spec.height); dispose() }
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            Response.binary(png, "image/png")
        }
    }

    private fun today(): LocalDate = LocalDate.now(ZoneOffset.UTC)

    private fun showsOn(day: LocalDate, from: String?, until: String?) =
        (from == null || !day.isBefore(LocalDate.parse(from))) && endsAfter(day, until)

    private fun endsAfter(day: LocalDate, until: String?) = until == null || !day.isAfter(LocalDate.parse(until))

    /** The app's time bounds (seconds since 1970) for a date range: from its first to its last second. */
    private fun timeBounds(from: String?, until: String?): Map<String, String> = listOfNotNull(
        from?.let { "startTime" to LocalDate.parse(it).atStartOfDay().toEpochSecond(ZoneOffset.UTC).toString() },
        until?.let { "endTime" to (LocalDate.parse(it).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) - 1).toString() },
    ).toMap()

    /** A hotspot as the app reads it: each area's place and size in percent of its image. */
    private fun hotspotData(hotspot: List<HotspotImage>) = mapOf("images" to hotspot.filter { endsAfter(today(), it.until) }.map { image ->
        mapOf("image" to image.image, "actions" to actions(image.areas, image.image)) + timeBounds(image.from, image.until) + image.filters
    })

    private fun actions(areas: List<Area>, image: String): List<Map<String, Any>> {
        val size = images[image] ?: ImageSpec(1, 1, "#000000")
        return areas.map {
            mapOf(
                "action" to it.action,
                "x" to it.left * 100 / size.width, "y" to it.top * 100 / size.height,
                "width" to (it.right - it.left) * 100 / size.width, "height" to (it.bottom - it.top) * 100 / size.height,
            )
        }
    }
}
