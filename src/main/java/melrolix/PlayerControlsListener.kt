package melrolix

import app.drm.PlayerActionsListener
import tracks.SubtitleTrack

/** What the player controls' buttons and gestures ask of the player screen. */
interface PlayerControlsListener : PlayerActionsListener {
    fun togglePlayPause()
    fun seekTo(position: Long)
    fun showTrackSelection()
    fun onTrackSelected(track: SubtitleTrack)
    fun closePlayer()
}
