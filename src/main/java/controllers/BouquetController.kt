package controllers

import app.norvator.tv.norvator.model.tvapi.ShortChannel

/** The user's channels. */
class BouquetController(private val channels: suspend () -> List<ShortChannel>) {
    suspend fun findChannel(name: String): ShortChannel? = channels().firstOrNull { it.name.equals(name, ignoreCase = true) }

    suspend fun getPreviousChannel(channelId: String?): ShortChannel? = neighbour(channelId, -1)

    suspend fun getNextChannel(channelId: String?): ShortChannel? = neighbour(channelId, 1)

    /** The channel [step] places from [channelId] in the list, wrapping round; null if it is not in it. */
    private suspend fun neighbour(channelId: String?, step: Int): ShortChannel? {
        val list = channels()
        val index = list.indexOfFirst { it.id == channelId }
        return if (index < 0) null else list[(index + step).mod(list.size)]
    }
}
