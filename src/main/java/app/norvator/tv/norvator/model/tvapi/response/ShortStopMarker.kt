package app.norvator.tv.norvator.model.tvapi.response

/** Where playback of an asset stopped (milliseconds), of how much, and whether it was finished. */
data class ShortStopMarker(val stopAt: Long, val duration: Long, val finished: Boolean) {
    val position: Long get() = stopAt
}
