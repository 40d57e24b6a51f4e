package app.drm

import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker

/**
 * Keeps the stop marker of the asset playing: where it stopped, and whether it counts as
 * finished (the position passed the asset's "almost finished" point).
 */
class StopMarkerController {
    private var duration = 0L
    private var almostFinishedAt: Long? = null
    private var active = false
    private var paused = false

    /** The last marker recorded by [stopAt]. */
    var lastMarker: ShortStopMarker? = null
        private set

    fun start(asset: ShortAsset, progress: Long, duration: Long, timeLeftMs: Long?) {
        this.duration = duration
        almostFinishedAt = timeLeftMs?.let { duration - it }
        active = true
        paused = false
    }

    fun isActive(): Boolean = active && !paused

    fun pauseMarkers() {
        paused = true
    }

    fun resumeMarkers() {
        paused = false
    }

    fun markerAt(progress: Long): ShortStopMarker? =
        if (active) ShortStopMarker(progress, duration, almostFinishedAt?.let { progress >= it } ?: false) else null

    fun stopAt(progress: Long) {
        lastMarker = markerAt(progress) ?: lastMarker
        active = false
    }
}
