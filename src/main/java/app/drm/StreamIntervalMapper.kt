package app.drm

import app.norvator.tv.norvator.model.player.StreamInterval
import intervals.FfInterval
import intervals.IntervalType

/**
 * Turns the stream's no-fast-forward intervals into a timeline: each of them a commercial, and
 * the stream between them (from 0 up to the last one) a stream interval.
 */
object StreamIntervalMapper {
    fun map(intervals: List<StreamInterval>): List<FfInterval> {
        val result = mutableListOf<FfInterval>()
        var streamStart = 0L
        intervals.sortedBy { it.start.position }.forEach {
            if (it.start.position > streamStart) result += FfInterval(streamStart, it.start.position, IntervalType.STREAM)
            result += FfInterval(it.start.position, it.end.position, IntervalType.COMMERCIALS)
            streamStart = it.end.position
        }
        return result
    }
}
