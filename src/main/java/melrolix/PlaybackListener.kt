package melrolix

/** Told of the progress of playback (milliseconds). */
interface PlaybackListener {
    fun onPlaybackUpdated(progress: Long)
}
