package player.control

import android.content.Context
import app.drm.PlayerState
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.player.StreamInterval
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortChannel
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MSQAssetParams
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker
import ads.AdsManager
import base.PlayerBase
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.flow.StateFlow
import melrolix.ChannelNavigator.ChannelDirection
import melrolix.TrackSource

/**
 * Controls playback on a player and exposes its state through [StateFlow]s.
 */
interface PlaybackController : PlayerBase, TrackSource {

    /**
     * Sets the session's restriction level.
     */
    fun setRestrictionLevel(restriction: Int)

    /**
     * Type of the player.
     */
    val playerType: PlayerTypes?

    fun setPlayerType(type: PlayerTypes)

    /**
     * recoverReason defaults to null, which is distinct from RecoverReason.NONE.
     */
    fun loadMediaUrl(
        context: Context,
        assetMediaUrl: AssetMediaUrl,
        adsCallback: AdsManager.AdsCallback,
        recoverReason: RecoverReason? = null
    )

    suspend fun startCasting(
        asset: ShortAsset,
        stopMarker: ShortStopMarker?,
        isLive: Boolean,
        startingPoint: PlayerStartingPoint?,
        playlistParam: String?,
        shouldPause: Boolean = false,
        pausePosition: Long? = null,
        preferredSubtitles: String? = null,
        preferredAudio: String? = null,
    )

    fun playAsset(asset: ShortAsset)

    fun setFastForwardDisallowed(disallowFastForward: Boolean)

    fun pause()

    fun resume()

    fun stop()

    fun getPlaybackStateFlow(): StateFlow<PlayerState>

    fun release()

    fun unload()

    val stopMarker: ShortStopMarker?

    /**
     * Whether the content is live or not.
     */
    val isLive: Boolean

    /**
     * isPlaying() returns a flow to observe, while isPlayingNow() reads the current value once.
     */
    fun isPlaying(): StateFlow<Boolean>
    fun isPlayingNow(): Boolean
    fun observeRecoverReason(): StateFlow<RecoverReason>
    fun observeOsdData(): StateFlow<OSDData?>
    fun seekToPosition(position: Long)
    fun seekBy(deltaSeek: Long)
    fun adjustSeekPosition(position: Long): Long

    fun setEndTime(endTime: Long)
    /**
     * The list may be null, so implementations must accept it.
     */
    fun setFfIntervals(ffIntervals: List<StreamInterval>?)

    /**
     * The callback receives the quality level and the highest level as two separate Ints.
     */
    fun observeQualityChange(onQualityChanged: (quality: Int, max: Int) -> Unit)

    fun updateStreamProgress(streamProgress: Long)

    /**
     * Returns the channel next to [channelId] in the given [direction].
     */
    suspend fun getAdjacentChannel(channelId: String?, direction: ChannelDirection?): ShortChannel?

    fun disconnect()
    /**
     * This can return null, so callers must handle having no ExoPlayer.
     */
    val player: ExoPlayer?

    fun showError(translatedLabel: String?, errorOSD: OSDData?)

    val isCasting: Boolean

    fun getAssetParams(): MSQAssetParams?

    fun refreshStream()

    val duration: Long
    /**
     * observeRecoverReason exposes a non-null StateFlow, so NONE stands for "no recovery" where
     * null cannot be used.
     */
    enum class RecoverReason {
        NONE,
        L3_SECURITY_LEVEL,
        PERIOD_COUNT_MISMATCH
    }
}
