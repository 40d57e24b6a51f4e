package app.norvator.tv.norvator.model.player

import app.norvator.tv.norvator.model.tvapi.response.CuePoint

/** A part of the stream in which fast-forward is not allowed, from [start] to [end]. */
data class StreamInterval(val start: CuePoint, val end: CuePoint)
