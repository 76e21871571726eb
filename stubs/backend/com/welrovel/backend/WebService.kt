/*
 * Stand-in for the app's web side (part of the backend stand-in, see Backend.kt): the web pages
 * that the app opens in its web views, and the link check (WebProxyRequest) that the app makes
 * before it opens a link: a link to one of these pages or to the shop (ShopService) may be opened, a link that stands for an
 * app screen answers with that screen's action, anything else is refused. Data:
 * stubs/backend/data/web.json (the hosts of the pages, the pages, the links that stand for actions).
 */
package com.welrovel.backend

import com.fasterxml.jackson.module.kotlin.readValue
import java.net.URI

object WebService {
    class Page(val title: String, val body: String)
    /** A link pattern ({ID} matches one path segment) and the action it stands for ({ID} filled in). */
    class ActionLink(val pattern: String, val action: String)
    class WebData(val hosts: List<String>, val pages: Map<String, Page>, val actionLinks: List<ActionLink>)

    lateinit var web: WebData

    fun reset() {
        web = Backend.json.readValue(Backend.data("web.json"))
    }

    fun register(backend: Backend) {
        reset()
        // The link check: what the app should do with a link.
        backend.route("GET", "/web/proxy") { request, _ ->
            val link = request.param("url").orEmpty()
            val uri = runCatching { URI(link) }.getOrNull()
            val action = web.actionLinks.firstNotNullOfOrNull { actionLink ->
                val regex = Regex(Regex.escape(actionLink.pattern).replace("{ID}", "\\E([^/?#]+)\\Q"))
                regex.matchEntire(link)?.let { actionLink.action.replace("{ID}", it.groupValues[1]) }
            }
            when {
                action != null -> Response.json(mapOf("action" to action))
                uri?.host != null && (uri.host in web.hosts && uri.path in web.pages || uri.host.removePrefix("www.") in ShopService.shop.hosts) -> Response.json(mapOf("action" to ""))
                else -> Response.error(404, "Not a page of the app: $link")
            }
        }
        // The pages themselves.
        backend.route("GET", "/info/.+") { request, _ ->
            val page = web.pages[request.path] ?: return@route Response.error(404, "No such page: ${request.path}")
            Response(200, "<html><head><title>${page.title}</title></head><body><h1>${page.title}</h1>${page.body}</body></html>", "text/html")
        }
    }
}
