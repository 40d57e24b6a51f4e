package settings

import app.api.NorvatorApi
import app.norvator.tv.norvator.model.tvapi.Settings
import com.google.gson.JsonObject

/** The account's settings at the TV API; null when the backend can't be reached or refuses. */
class SettingsManager(private val api: NorvatorApi) {
    suspend fun fetchSettings(): Settings? = runCatching { api.settings() }.getOrNull()

    suspend fun updateParentalSettings(enabled: Boolean, minimumAge: Int): Settings? = runCatching {
        api.updateParentalSettings(JsonObject().apply {
            addProperty("enabled", enabled)
            addProperty("minimumAge", minimumAge)
        })
    }.getOrNull()
}
