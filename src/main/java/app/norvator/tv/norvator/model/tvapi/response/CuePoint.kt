package app.norvator.tv.norvator.model.tvapi.response

/** A point in a stream, in milliseconds, with an optional label. */
data class CuePoint(val label: String?, val position: Long)
