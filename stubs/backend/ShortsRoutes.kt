/*
 * Stand-in for the TV API backend (see TvApiServer): the shorts feed. A query's shorts (catalogue
 * "shorts".<query>) in pages; their media URLs and streams come from PlayerRoutes ("playback").
 */
package backend

import backend.TvApiServer.Companion.ok
import com.google.gson.JsonArray

class ShortsRoutes(private val server: TvApiServer) {
    init {
        server.route("GET", "shorts") { call, _ ->
            server.session.authorized(call) {
                val all = server.state.getAsJsonObject("shorts")?.getAsJsonArray(call.query["query"].orEmpty())?.toList().orEmpty()
                val size = call.query["size"]?.toInt() ?: 10
                val page = call.query["page"]?.toInt() ?: 0
                ok(JsonArray().apply { all.drop(page * size).take(size).forEach(::add) })
            }
        }
    }
}
