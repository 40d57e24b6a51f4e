/*
 * Plays on a Cast receiver. It builds a MediaLoadRequestData from a CastAsset and sends it, with
 * seek, pause, play, stop and track calls, to the current session's RemoteMediaClient. The client
 * is looked up on every use, so while no session is connected each call does nothing, and
 * loadAsset reports an error. The asset handed to loadAsset is kept through
 * setCurrentlyPlayingAsset and backs streamType, isLiveStream, currentAsset and getAssetParams.
 * Progress from updateStreamProgress is the fallback position.
 */
package cast

import app.drm.PlayerState
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.tvapi.CastAsset
import app.norvator.tv.norvator.model.tvapi.StreamType
import app.norvator.tv.norvator.model.tvapi.isLiveStream as isLiveAsset
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MSQAssetParams
import app.norvator.tv.norvator.model.tvapi.response.GenericErrorResponse
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker
import app.translation.Transaction
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import castsupport.CastDevicesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mirror.MirrorHandler
import player.cast.AbstractCastPlayer
import player.control.PlaybackController
import tracks.SubtitleTrack

/** Plays on the connected cast device, handing each call to the Cast framework's media client. */
class ChromecastPlayerController(
    scope: CoroutineScope,
    mirrorHandler: MirrorHandler,
    tvApiTransaction: Transaction,
    castDevicesRepository: CastDevicesRepository,
    private val castContext: CastContext?,
) : AbstractCastPlayer(scope, mirrorHandler, tvApiTransaction, castDevicesRepository) {

    /**
     * Read through castContext on each access, not cached, so it follows session changes; it is
     * null when any link of the chain is missing.
     */
    private val client: RemoteMediaClient?
        get() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

    private val isPlayingFlow = MutableStateFlow(false)

    override val playerType: PlayerTypes = PlayerTypes.CHROMECAST
    override val dvrWindowOffset: Long? = null
    /**
     * Comes from the media loaded on the receiver, not from currentlyPlayingAsset.
     */
    override val currentAssetId: String? get() = client?.mediaInfo?.contentId
    override val castSessionId: String get() = castContext?.sessionManager?.currentCastSession?.sessionId ?: ""
    override val streamType: StreamType? get() = currentlyPlayingAsset?.streamType
    override val isLiveStream: Boolean get() = currentlyPlayingAsset?.asset?.let(::isLiveAsset) ?: false
    /**
     * Throws IllegalStateException until loadAsset has set an asset.
     */
    override val currentAsset: CastAsset get() = checkNotNull(currentlyPlayingAsset)
    /**
     * Without a client, falls back to the last progress stored by updateStreamProgress.
     */
    override val currentPosition: Long get() = client?.approximateStreamPosition ?: lastProgress

    override fun setPlayerType(type: PlayerTypes) = Unit

    override fun loadAsset(
        currentAsset: CastAsset,
        stopMarker: ShortStopMarker?,
        onError: (CastAsset, GenericErrorResponse?) -> Unit,
        shouldPause: Boolean,
        pausePosition: Long?,
        preferredSubtitles: String?,
        preferredAudio: String?,
        doAfterSuccess: () -> Unit
    ) {
        // Without a client, onError gets the asset and a null error, and nothing is loaded.
        val client = client ?: return onError(currentAsset, null)
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, currentAsset.asset.title.orEmpty())
        }
        // Only LIVE_TV maps to a live Cast stream; every other stream type loads as buffered.
        val mediaInfo = MediaInfo.Builder(currentAsset.asset.id)
            .setStreamType(if (currentAsset.streamType == StreamType.LIVE_TV) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .build()
        val request = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(!shouldPause)
            .setCurrentTime(pausePosition ?: stopMarker?.stopAt ?: 0L)
            .build()
        // Set before the load result arrives, so the asset's getters reflect it while the load is
        // pending and also after it fails.
        setCurrentlyPlayingAsset(currentAsset)
        // On success runs doAfterSuccess; otherwise onError gets the status message wrapped in a
        // GenericErrorResponse.
        client.load(request).setResultCallback {
            if (it.status.isSuccess) doAfterSuccess() else onError(currentAsset, GenericErrorResponse(it.status.statusMessage, null))
        }
    }

    /**
     * Starts playing from 0 with no stop marker and no language preferences, and ignores both
     * success and errors.
     */
    override fun playAsset(castAsset: CastAsset) =
        loadAsset(castAsset, null, { _, _ -> }, false, null, null, null) {}

    override fun seekToTime(timeMillis: Long) {
        client?.seek(timeMillis)
    }

    override fun togglePause(force: Boolean, doOnRestart: () -> Unit) {
        val client = client ?: return
        // Pauses a playing client and plays a paused one; returns without effect when there is no
        // client.
        if (client.isPlaying) client.pause() else client.play()
        isPlayingFlow.value = !client.isPlaying
    }

    /**
     * There is no resume to wait for here, so the callback runs at once.
     */
    override fun runAfterResume(doAfterOnResumeController: () -> Unit) = doAfterOnResumeController()

    override fun setTrackIds(ids: LongArray) {
        client?.setActiveMediaTracks(ids)
    }

    /**
     * Always hands back an empty list.
     */
    override fun requestTracks(setTracks: (ArrayList<SubtitleTrack>) -> Unit) = setTracks(ArrayList())

    override fun stopPlayer() {
        client?.stop()
    }

    /**
     * Release, stop and stopPlayer all end in client.stop; nothing local is released.
     */
    override fun releasePlayer() = stopPlayer()

    override fun pause() {
        client?.pause()
    }

    override fun stop() = stopPlayer()

    override fun release() = releasePlayer()

    override fun unload() = Unit

    override fun getPlaybackStateFlow(): StateFlow<PlayerState> = playerStateFlow

    override fun isPlaying(): StateFlow<Boolean> = isPlayingFlow

    override fun isPlayingNow(): Boolean = client?.isPlaying ?: false

    override fun observeRecoverReason(): StateFlow<PlaybackController.RecoverReason> = recoveryStateFlow

    override fun observeOsdData(): StateFlow<OSDData?> = playerErrorsStateFlow

    override fun adjustSeekPosition(position: Long): Long = position

    override fun setEndTime(endTime: Long) = Unit

    /**
     * Stores the progress that currentPosition falls back to.
     */
    override fun updateStreamProgress(streamProgress: Long) = setLastProgress(streamProgress)

    override fun showError(translatedLabel: String?, errorOSD: OSDData?) = Unit

    /**
     * Built from the current asset's id and title, with null as the third argument; null without
     * an asset.
     */
    override fun getAssetParams(): MSQAssetParams? =
        currentlyPlayingAsset?.asset?.let { MSQAssetParams(it.id, it.title, null) }
}
