/*
 * Stand-in for the TV API backend (see TvApiServer): the session, pairing, provision, login,
 * device profile, channels and translations, computed from the catalogue's "account",
 * "provision", "profile", "channels" and "translations".
 */
package backend

import backend.TvApiServer.Companion.error
import backend.TvApiServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

class SessionRoutes(private val server: TvApiServer) {
    private val state get() = server.state
    private val pairingTokens = mutableSetOf<String>()

    /** Session tokens handed out at login. */
    val sessionTokens = mutableSetOf<String>()

    init {
        server.route("POST", "session") { _, _ ->
            TvApiServer.Reply(200, JsonObject(), mapOf("Set-Cookie" to "SESSION=${UUID.randomUUID()}; Path=/"))
        }
        server.route("POST", "pairing") { call, _ ->
            val serial = call.json().get("deviceSerial")?.asString
            if (serial.isNullOrBlank()) error(400, "No device") else ok(mapOf("ssoToken" to "sol-${UUID.randomUUID()}").also { pairingTokens += it.getValue("ssoToken") })
        }
        server.route("GET", "provision") { _, _ -> ok(state.getAsJsonObject("provision")) }
        server.route("PUT", "provision") { call, _ ->
            state.getAsJsonObject("provision").apply {
                addProperty("provisioningEnabled", call.json().get("enabled").asBoolean)
                addProperty("consentRequired", false)
            }.let(::ok)
        }
        server.route("POST", "login") { call, _ -> login(call.json()) }
        server.route("GET", "profile") { call, _ -> authorized(call) { ok(state.getAsJsonObject("profile")) } }
        server.route("GET", "channels") { call, _ -> authorized(call) { ok(state.getAsJsonArray("channels")) } }
        server.route("GET", "translations/([a-z]+)") { _, match ->
            state.getAsJsonObject("translations").getAsJsonObject(match.groupValues[1])?.let(::ok) ?: error(404, "No translations")
        }
    }

    /** The device logs in with the token it was paired with; the account must be active. */
    private fun login(parameters: JsonObject): TvApiServer.Reply {
        val account = state.getAsJsonObject("account")
        val token = parameters.get("os_ver")?.takeUnless { it.isJsonNull }?.asString
        return when {
            token == null || token !in pairingTokens -> error(401, "Unknown device", "sg.ui.error.login.device", 1)
            account.get("status").asString != "active" -> error(403, "Account ${account.get("status").asString}", "sg.ui.error.login.blocked", account.get("backoff")?.asLong ?: 1)
            else -> {
                val session = "tok-${UUID.randomUUID()}"
                sessionTokens += session
                ok(JsonObject().apply {
                    account.entrySet().forEach { (key, value) -> if (key != "status" && key != "backoff") add(key, value) }
                    addProperty("token", session)
                    addProperty("expiresAt", System.currentTimeMillis() + 3_600_000)
                    add("languages", JsonArray().apply { state.getAsJsonObject("translations").keySet().forEach(::add) })
                })
            }
        }
    }

    fun authorized(call: TvApiServer.Call, reply: () -> TvApiServer.Reply): TvApiServer.Reply =
        if (call.token in sessionTokens) reply() else error(401, "Not logged in")
}
