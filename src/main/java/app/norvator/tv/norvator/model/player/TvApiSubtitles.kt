package app.norvator.tv.norvator.model.player

/** A subtitle file the backend offers with a stream. */
data class TvApiSubtitles(val url: String, val language: String, val type: SubtitleType)
