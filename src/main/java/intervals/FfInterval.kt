package intervals

enum class IntervalType { STREAM, COMMERCIALS }

/** A part of the stream from [start] to [end] (milliseconds). */
data class FfInterval(val start: Long, val end: Long, val type: IntervalType)

/** The interval holding [position], if any. */
fun List<FfInterval>.findInterval(position: Long): FfInterval? = firstOrNull { position >= it.start && position < it.end }
