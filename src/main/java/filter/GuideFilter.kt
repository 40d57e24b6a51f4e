package filter

import app.norvator.tv.norvator.model.tvapi.GuideChannel

/** The guide's channel/day filter: all channels or the favourites only, and the day (0 = today). */
data class GuideFilter(val favouritesOnly: Boolean = false, val day: Int = 0) {
    fun apply(channels: List<GuideChannel>): List<GuideChannel> =
        if (favouritesOnly) channels.filter { it.favourite } else channels
}
