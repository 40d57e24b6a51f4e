package base

import app.drm.PlayerState
import app.norvator.tv.norvator.model.common.OSDData
import kotlinx.coroutines.flow.StateFlow
import player.control.PlaybackController

/** What every player (this device's or a cast receiver) offers the player screen. */
interface PlayerBase {
    val playerStateFlow: StateFlow<PlayerState>
    val playerErrorsStateFlow: StateFlow<OSDData>
    val recoveryStateFlow: StateFlow<PlaybackController.RecoverReason>

    fun setPlayWhenReady(playWhenReady: Boolean)

    /** Seeks to [newProgress] (milliseconds) under the player's seek rules. */
    fun setProgress(newProgress: Int)

    fun togglePlayback()

    fun attach() = Unit

    fun detach() = Unit

    fun restart() = Unit
}
