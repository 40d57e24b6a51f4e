/*
 * Stand-in for the TV API backend (see TvApiServer): discovery pages, asset queries and display
 * ads. A page comes from the catalogue's "discovery"; a query ("queries") names a list of the
 * catalogue ("assets", "recordings") and the fields its assets must match, and is paged from the
 * asset `nextAsset` names, `limit` at a time; an asset's nested assets are its "children". A list
 * of ids (the content lists, e.g. "recordings") names assets of "assets".
 * Display ads are the catalogue's "ads", their images (files beside the catalogue) and trackers at
 * this server.
 */
package backend

import backend.TvApiServer.Companion.error
import backend.TvApiServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class DiscoveryRoutes(private val server: TvApiServer) {

    private val state = server.state

    init {
        server.route("GET", "discovery/([^/]+)") { call, match ->
            server.session.authorized(call) {
                state.getAsJsonObject("discovery")[match.groupValues[1]]?.let { ok(it) } ?: error(404, "No page ${match.groupValues[1]}")
            }
        }
        server.route("GET", "assets") { call, _ -> server.session.authorized(call) { assets(call) } }
        server.route("GET", "assets/([^/]+)") { call, match ->
            server.session.authorized(call) { find(match.groupValues[1])?.let { ok(it) } ?: error(404, "No asset ${match.groupValues[1]}") }
        }
        server.route("GET", "ads/display") { _, _ ->
            ok(state.getAsJsonObject("ads").deepCopy().apply {
                getAsJsonArray("creatives").forEach { it.asJsonObject.addProperty("creativeUrl", server.baseUrl + it.asJsonObject["creativeUrl"].asString) }
                listOf("impression_trackers", "click_trackers").forEach { key ->
                    add(key, JsonArray().also { urls -> getAsJsonArray(key).forEach { urls.add(server.baseUrl + it.asString) } })
                }
            })
        }
        server.route("GET", "track/.+") { _, _ -> ok(JsonObject()) }
        // A creative's image is the file of its name kept beside the catalogue.
        server.route("GET", "[^/]+\\.png") { call, _ ->
            state.getAsJsonObject("ads").getAsJsonArray("creatives").firstOrNull { it.asJsonObject["creativeUrl"].asString == call.path }
                ?.let { TvApiServer.Reply(200, null, mapOf("Content-Type" to "image/png"), File("stubs/backend/${call.path}").readBytes()) }
        }
    }

    private fun list(name: String): List<JsonObject> =
        state.getAsJsonArray(name).mapNotNull { if (it.isJsonObject) it.asJsonObject else find(it.asString) }

    private fun find(id: String): JsonObject? = state.getAsJsonArray("assets").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

    private fun assets(call: TvApiServer.Call): TvApiServer.Reply {
        val query = call.query["query"]?.let { state.getAsJsonObject("queries")[it]?.asJsonObject ?: return error(404, "No query $it") }
        val matching = when {
            query != null -> list(query["source"].asString).filter { asset ->
                query.getAsJsonObject("filter").entrySet().all { (key, value) -> asset[key] == value }
            }
            call.query["parent"] != null -> {
                val children = find(call.query.getValue("parent"))?.getAsJsonArray("children")?.map { it.asString }.orEmpty()
                children.mapNotNull { find(it) }
            }
            else -> return error(400, "A query or a parent is needed")
        }
        val start = call.query["nextAsset"]?.let { next -> matching.indexOfFirst { it["id"].asString == next } }?.coerceAtLeast(0) ?: 0
        val limit = call.query["limit"]?.toInt() ?: matching.size
        val page = matching.drop(start).take(limit)
        return ok(JsonObject().apply {
            add("assets", JsonArray().also { array -> page.forEach { array.add(it) } })
            add("nextAsset", matching.getOrNull(start + limit)?.get("id"))
            query?.get("deletableType")?.let { add("deletableType", it) }
        })
    }
}
