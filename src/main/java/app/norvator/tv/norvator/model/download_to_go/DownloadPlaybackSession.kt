package app.norvator.tv.norvator.model.download_to_go

/** One playback of a downloaded asset, kept until it is reported. */
data class DownloadPlaybackSession(val assetId: String, val startTime: Long, val endTime: Long)
