/*
 * Limits on fast-forward, pausing and rewinding that the backend sets for a stream's playback.
 */
package app.norvator.tv.norvator.model.player

data class PlaybackRestrictions(
    val disallowFastForward: Boolean,
    val disallowFastForwardIntervals: List<StreamInterval>?,
    val disallowPause: Boolean?,
    val disallowRewind: Boolean?,
    val endTime: Long?,
)
