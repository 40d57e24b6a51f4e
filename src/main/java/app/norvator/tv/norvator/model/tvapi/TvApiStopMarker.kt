package app.norvator.tv.norvator.model.tvapi

/** Where playback of an asset stopped, kept locally. */
data class TvApiStopMarker(val assetId: String, val position: Long)
