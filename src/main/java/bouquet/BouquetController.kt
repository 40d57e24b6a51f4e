package bouquet

import app.norvator.tv.norvator.model.tvapi.ShortChannel

/** The user's channel list in its order, for zapping to the channel before or after one. */
class BouquetController(private val channels: () -> List<ShortChannel> = { emptyList() }) {
    suspend fun getPreviousChannel(channelId: String?): ShortChannel? = neighbour(channelId, -1)

    suspend fun getNextChannel(channelId: String?): ShortChannel? = neighbour(channelId, 1)

    private fun neighbour(channelId: String?, step: Int): ShortChannel? {
        val list = channels()
        val index = list.indexOfFirst { it.id == channelId }
        return if (index < 0 || list.isEmpty()) null else list[(index + step).mod(list.size)]
    }
}
