/*
 * Stand-in for the TV API backend (see TvApiServer): the user's content lists the edit mode deletes
 * from. The catalogue's "bookmarks", "favourites", "reminders", "markers" and "recordings" hold
 * asset ids; each removal takes the given ids out of its list and answers with what is left.
 */
package backend

import backend.TvApiServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class ContentRoutes(private val server: TvApiServer) {

    init {
        for (list in listOf("bookmarks", "reminders", "markers")) {
            server.route("POST", "$list/remove") { call, _ -> remove(call, list, JsonParser.parseString(call.body).asJsonArray) }
        }
        server.route("POST", "favourites") { call, _ -> remove(call, "favourites", call.json().getAsJsonArray("updateItems")) }
        server.route("DELETE", "recordings/([^/]+)") { call, match -> remove(call, "recordings", JsonArray().apply { add(match.groupValues[1]) }) }
    }

    private fun remove(call: TvApiServer.Call, list: String, ids: JsonArray): TvApiServer.Reply = server.session.authorized(call) {
        val remaining = JsonArray()
        server.state.getAsJsonArray(list).filterNot { it in ids }.forEach(remaining::add)
        server.state.add(list, remaining)
        ok(JsonObject().apply { add(list, remaining) })
    }
}
