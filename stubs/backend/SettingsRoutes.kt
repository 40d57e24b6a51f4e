/*
 * Stand-in for the TV API backend (see TvApiServer): the account's parental guidance settings,
 * from the catalogue's "parental" (enabled, minimum age). Whether the account has the feature at all
 * is its "available", which a save leaves as it is. A save is refused while "locked" holds.
 */
package backend

import backend.TvApiServer.Companion.error
import backend.TvApiServer.Companion.ok

class SettingsRoutes(private val server: TvApiServer) {
    private val parental get() = server.state.getAsJsonObject("parental")

    private fun settings() = ok(mapOf<String, Any>("parentalControlEnabled" to parental["available"].asBoolean, "valleNorAge" to parental["minimumAge"].asInt))

    init {
        server.route("GET", "settings") { call, _ ->
            server.session.authorized(call) {
                settings()
            }
        }
        server.route("PUT", "settings/parental") { call, _ ->
            server.session.authorized(call) {
                if (parental["locked"].asBoolean) error(403, "Parental settings are locked") else {
                    val body = call.json()
                    parental.addProperty("enabled", body["enabled"].asBoolean)
                    parental.addProperty("minimumAge", body["minimumAge"].asInt)
                    settings()
                }
            }
        }
    }
}
