package app.norvator.tv.norvator.model.player

/** The ad breaks of a stream: its fast-forward restrictions and each break's place in it. */
data class NorvatorAdData(val playbackRestrictions: PlaybackRestrictions, val adsTimestampList: List<Break>)

/** An ad break in the stream, in milliseconds. */
data class Break(val startPosition: Long, val stopPosition: Long, val duration: Long)

/**
 * The content position of a stream [position] that contains ads: the time of the breaks (or of
 * the part of a break) before it is taken off.
 */
fun getPositionWithAds(position: Long, breaks: List<Break>?): Long =
    position - (breaks ?: emptyList()).sumOf { (position.coerceAtMost(it.stopPosition) - it.startPosition).coerceAtLeast(0) }
