package controllers

import app.norvator.tv.norvator.model.tvapi.ShortChannel

/** The user's channels. */
class BouquetController(private val channels: suspend () -> List<ShortChannel>) {
    suspend fun findChannel(name: String): ShortChannel? = channels().firstOrNull { it.name.equals(name, ignoreCase = true) }
}
