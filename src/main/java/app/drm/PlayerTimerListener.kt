package app.drm

/** Told when playback reaches the asset's end cue, and when the user seeks. */
interface PlayerTimerListener {
    fun onCuePointReached()
    fun onSeeked()
}
