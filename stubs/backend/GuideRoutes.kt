/*
 * Stand-in for the TV API backend (see TvApiServer): the TV guide. The catalogue's "guide" holds per
 * channel of "channels" its programmes as minutes from the start of the current hour with their
 * length; `guide?day=N` answers the channels with those programmes moved to that day, the ones in
 * the user's "favourites" marked.
 */
package backend

import backend.TvApiServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class GuideRoutes(private val server: TvApiServer) {

    init {
        server.route("GET", "guide") { call, _ -> server.session.authorized(call) { ok(guide(call.query["day"]?.toIntOrNull() ?: 0)) } }
    }

    private fun guide(day: Int): JsonArray {
        val now = System.currentTimeMillis()
        val hourStart = now - now % HOUR + day * 24 * HOUR
        val favourites = server.state.getAsJsonArray("favourites").map { it.asString }
        val names = server.state.getAsJsonArray("channels").associate { it.asJsonObject["id"].asString to it.asJsonObject["name"].asString }
        return JsonArray().apply {
            for (entry in server.state.getAsJsonArray("guide").map { it.asJsonObject }) {
                val id = entry["channel"].asString
                add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("name", names[id] ?: id)
                    addProperty("favourite", id in favourites)
                    add("programmes", JsonArray().apply {
                        for (programme in entry.getAsJsonArray("programmes").map { it.asJsonObject }) {
                            val start = hourStart + programme["offset"].asLong * MINUTE
                            add(JsonObject().apply {
                                addProperty("id", "$id-$day-${programme["offset"].asLong}")
                                addProperty("title", programme["title"].asString)
                                addProperty("start", start)
                                addProperty("end", start + programme["duration"].asLong * MINUTE)
                            })
                        }
                    })
                })
            }
        }
    }

    private companion object {
        const val MINUTE = 60 * 1000L
        const val HOUR = 60 * MINUTE
    }
}
