/*
 * Stand-in for the TV API backend (see TvApiServer): the library. Its root rows and collections
 * come from the catalogue's "library" data; each collection row (asked for an owner: that owner's
 * part of it, its query naming the owner) is filled with the first assets
 * its query matches, a query's assets are paged, and its rows are the dates its assets fall on.
 * A query is "key,value,key,value...": an asset matches when each key's field has that value.
 * The assets are the catalogue's "assets" list.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class LibraryRoutes(private val server: TvApiServer) {

    private val library: JsonObject = server.state.getAsJsonObject("library")
    private val assets: List<JsonObject> get() = server.state.getAsJsonArray("assets").map { it.asJsonObject }

    init {
        val session = server.session
        server.route("GET", "owners") { call, _ -> session.authorized(call) { TvApiServer.ok(library["owners"]) } }
        server.route("GET", "library/collections/([^/]+)") { call, match ->
            session.authorized(call) {
                val collection = library.getAsJsonObject("collections").getAsJsonObject(match.groupValues[1])
                    ?: return@authorized TvApiServer.error(404, "No collection ${match.groupValues[1]}")
                val ownerQuery = call.query["owner"]?.let { ",owner,$it" }.orEmpty()
                val rows = collection.getAsJsonArray("rows").map { it.asJsonObject.deepCopy() }.onEach { row ->
                    val query = (row["query"]?.asString ?: "category,${row["key"].asString}") + ownerQuery
                    if (ownerQuery.isNotEmpty()) row.addProperty("query", query)
                    row.add("assets", JsonArray().apply { matching(query).take(ROW_SIZE).forEach(::add) })
                }
                TvApiServer.ok(mapOf("imageType" to collection["imageType"], "collections" to rows))
            }
        }
        server.route("GET", "library/rows") { call, _ ->
            session.authorized(call) {
                val query = call.query["query"].orEmpty()
                val dates = matching(query).mapNotNull { it["date"]?.asString }.distinct().sortedDescending()
                TvApiServer.ok(dates.map { mapOf("rowTitle" to it, "labelParams" to listOf(it), "query" to "$query,date,$it") })
            }
        }
        server.route("GET", "library/assets") { call, _ ->
            session.authorized(call) {
                val sort = call.query["sort"]
                val all = matching(call.query["query"].orEmpty()).let { list ->
                    if (sort == null) list else list.sortedBy { it[sort]?.asString }
                }
                val from = call.query["nextAsset"]?.let { id -> all.indexOfFirst { it["id"].asString == id } }?.coerceAtLeast(0) ?: 0
                val limit = call.query["limit"]?.toInt() ?: ROW_SIZE
                val page = all.drop(from).take(limit)
                TvApiServer.ok(mapOf("assets" to page, "nextAsset" to all.getOrNull(from + limit)?.get("id")?.asString))
            }
        }
        server.route("GET", "library/([^/]+)") { call, match ->
            session.authorized(call) {
                library.getAsJsonObject("libraries")[match.groupValues[1]]?.let { TvApiServer.ok(it) }
                    ?: TvApiServer.error(404, "No library ${match.groupValues[1]}")
            }
        }
    }

    private fun matching(query: String): List<JsonObject> {
        val pairs = query.split(",").filter { it.isNotBlank() }.chunked(2).filter { it.size == 2 }
        return assets.filter { asset -> pairs.all { (key, value) -> asset[key]?.asString == value } }
    }

    private companion object {
        const val ROW_SIZE = 10
    }
}
