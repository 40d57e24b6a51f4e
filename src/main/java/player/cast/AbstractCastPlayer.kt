/*
 * Base class for cast playback controllers. It keeps the last known progress, duration and current
 * `CastAsset` in fields that subclasses update through setters, and serves position and duration
 * from those fields. It exposes shared flows for asset data, subtitle tracks and fast-forward
 * restrictions. `startCasting` publishes `PlayerAssetData` after a delay and cancels any earlier
 * pending publication. `createCastAsset` builds a `CastAsset` from one or more `tvApiTransaction`
 * lookups. Most local-player `PlaybackController` members are empty or return fixed values, so
 * subclasses supply behaviour only through the abstract members.
 */
package player.cast

import android.content.Context

import ads.AdsManager

import app.drm.PlayerState

import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.player.StreamInterval
import app.norvator.tv.norvator.model.tvapi.CastAsset
import app.norvator.tv.norvator.model.tvapi.EpisodeAsset
import app.norvator.tv.norvator.model.tvapi.PastAsset
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortChannel
import app.norvator.tv.norvator.model.tvapi.ShortVod
import app.norvator.tv.norvator.model.tvapi.StreamType
import app.norvator.tv.norvator.model.tvapi.data
import app.norvator.tv.norvator.model.tvapi.now
import app.norvator.tv.norvator.model.tvapi.response.GenericErrorResponse
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker

import app.translation.Transaction

import assets.getChannelId

import castdata.PlayerAssetData

import melrolix.ChannelNavigator

import com.google.android.exoplayer2.ExoPlayer

import castsupport.CastDevicesRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import mirror.MirrorHandler

import player.control.PlaybackController

import restrictions.FastForwardRestrictions

import streamtype.getStreamType

import app.collections.timerFlow

import tracks.SubtitleTrack

import java.util.concurrent.TimeUnit

/**
 * Every constructor dependency is held for the object's lifetime, and `scope` owns the publishing
 * job launched by `startCasting`.
 */
abstract class AbstractCastPlayer(
    protected val scope: CoroutineScope,
    private val mirrorHandler: MirrorHandler,
    protected val tvApiTransaction: Transaction,
    protected val castDevicesRepository: CastDevicesRepository
) : PlaybackController {

    companion object {
        /**
         * The wait, in milliseconds, passed to `timerFlow` before the asset data is emitted.
         */
        private const val CAST_DELAY_MILLIS = 700L
    }

    private var _currentlyPlayingAsset: CastAsset? = null
    private var disallowFastForward: Boolean = false
    /**
     * Holds the pending publication launched by `startCasting`, so a later call can cancel it
     * before it emits.
     */
    private var job: Job? = null

    val currentlyPlayingAsset: CastAsset?
        get() = _currentlyPlayingAsset

    fun setCurrentlyPlayingAsset(currentlyPlayingAsset: CastAsset?) {
        _currentlyPlayingAsset = currentlyPlayingAsset
    }

    /**
     * Progress and duration are cached values that subclasses must push in through the setters;
     * the getters never query a device.
     */
    private var _lastDuration = 0L

    val lastDuration
        get() = _lastDuration

    fun setLastDuration(lastDuration: Long) {
        _lastDuration = lastDuration
    }

    private var _lastProgress = 0L

    val lastProgress
        get() = _lastProgress

    fun setLastProgress(lastProgress: Long) {
        _lastProgress = lastProgress
    }

    /**
     * With `replay = 0`, a collector that subscribes after an emit misses that asset data, and an
     * emit with no subscribers is dropped.
     */
    private val _playerAssetData = MutableSharedFlow<PlayerAssetData>(replay = 0)
    val playerAssetData: Flow<PlayerAssetData> = _playerAssetData

    /**
     * With `replay = 1`, a late collector receives the latest track list, which `resetTracks`
     * replaces with an empty list.
     */
    private val _mediaTrackData = MutableSharedFlow<ArrayList<SubtitleTrack>>(replay = 1)

    val mediaTrackData: Flow<ArrayList<SubtitleTrack>> = _mediaTrackData

    /**
     * Also replays its latest value, so `resetTracks` emits null to clear the restrictions seen by
     * new collectors.
     */
    private val _ffRestrictions = MutableSharedFlow<FastForwardRestrictions?>(replay = 1)

    val ffRestrictions: Flow<FastForwardRestrictions?> = _ffRestrictions

    /**
     * Always true for this controller type, unlike `isLive` further down, which is fixed at false.
     */
    override val isCasting: Boolean
        get() = true

    protected val mutablePlayerAssetData: MutableSharedFlow<PlayerAssetData>
        get() = _playerAssetData

    protected val mutableMediaTrackData: MutableSharedFlow<ArrayList<SubtitleTrack>>
        get() = _mediaTrackData

    protected val mutableFfRestrictions: MutableSharedFlow<FastForwardRestrictions?>
        get() = _ffRestrictions

    protected val castDeviceName: String
        get() = castDevicesRepository.deviceName

    abstract val dvrWindowOffset: Long?

    abstract val currentAssetId: String?

    abstract val castSessionId: String

    abstract val streamType: StreamType?

    abstract val isLiveStream: Boolean

    abstract fun stopPlayer()

    abstract fun releasePlayer()

    /**
     * Does nothing for cast playback; the abstract `loadAsset` takes the cast-specific parameters
     * instead.
     */
    override fun loadMediaUrl(
        context: Context,
        assetMediaUrl: AssetMediaUrl,
        adsCallback: AdsManager.AdsCallback,
        recoverReason: PlaybackController.RecoverReason?
    ) {}

    override fun setFastForwardDisallowed(disallowFastForward: Boolean) {
        this.disallowFastForward = disallowFastForward
    }

    abstract fun loadAsset(
        currentAsset: CastAsset,
        stopMarker: ShortStopMarker?,
        onError: (CastAsset, GenericErrorResponse?) -> Unit,
        shouldPause: Boolean,
        pausePosition: Long?,
        preferredSubtitles: String?,
        preferredAudio: String?,
        doAfterSuccess: () -> Unit
    )

    override fun setPlayWhenReady(playWhenReady: Boolean) {}

    abstract fun setTrackIds(ids: LongArray)

    /**
     * Open so that subclasses can report a live position, and falls back to the cached
     * `lastProgress`.
     */
    open val currentPosition: Long
        get() = lastProgress

    override val duration: Long
        get() = lastDuration

    /**
     * The Int progress is widened and passed to `seekToTime`, which treats it as milliseconds.
     */
    override fun setProgress(newProgress: Int) {
        seekToTime(newProgress.toLong())
    }

    override fun getTrackNames(): List<String> =
        emptyList()

    override fun getTracks(): List<SubtitleTrack> =
        emptyList()

    override val isLive: Boolean
        get() = false

    override fun setFfIntervals(ffIntervals: List<StreamInterval>?) {}

    abstract fun requestTracks(setTracks: (ArrayList<SubtitleTrack>) -> Unit)

    override fun selectTrack(track: SubtitleTrack) {}

    override val stopMarker: ShortStopMarker?
        get() = null

    override fun resume() {}

    /**
     * Passes `force = false` and keeps the default no-op restart callback.
     */
    override fun togglePlayback() {
        togglePause(false)
    }

    override val player: ExoPlayer?
        get() = null

    override fun disconnect() {}

    override fun attach() {}

    override fun detach() {}

    override fun seekToPosition(position: Long) {}

    override fun refreshStream() {}

    override fun restart() {}

    override fun setRestrictionLevel(restriction: Int) {}

    override fun playAsset(asset: ShortAsset) {}

    override fun observeQualityChange(onQualityChanged: (Int, Int) -> Unit) {}

    override suspend fun getAdjacentChannel(channelId: String?, direction: ChannelNavigator.ChannelDirection?): ShortChannel? = null

    /**
     * Starts at IDLE, and its mutable type lets other code set the state directly.
     */
    override val playerStateFlow: MutableStateFlow<PlayerState> = MutableStateFlow(PlayerState.IDLE)

    override val playerErrorsStateFlow: StateFlow<OSDData> = MutableStateFlow(OSDData(""))

    override val recoveryStateFlow: StateFlow<PlaybackController.RecoverReason> =
        MutableStateFlow(PlaybackController.RecoverReason.NONE)

    // Live past assets skip from their offset to now, anything else from the current position.
    override fun seekBy(deltaSeek: Long) {
        // Worked example: for a LIVE_TV past asset with `now` at 10_000 and a start time of 4_000,
        // the start is 6_000, so a delta of 30_000 seeks to 36_000.
        val startFromPosition = currentlyPlayingAsset?.let { castAsset ->
            val live = castAsset.asset as? PastAsset
            if (castAsset.streamType == StreamType.LIVE_TV && live != null)
                now - live.startTime
            else
                currentPosition
        }

        // A null result, meaning no asset is playing, falls back to `currentPosition`.
        seekToTime((startFromPosition ?: currentPosition) + deltaSeek)
    }

    // Publishes the asset data after a short delay, cancelling any pending publication.
    override suspend fun startCasting(
        asset: ShortAsset,
        stopMarker: ShortStopMarker?,
        isLive: Boolean,
        startingPoint: PlayerStartingPoint?,
        playlistParam: String?,
        shouldPause: Boolean,
        pausePosition: Long?,
        preferredSubtitles: String?,
        preferredAudio: String?
    ) {
        // Cancelling first means that rapid repeated calls publish only the data from the last
        // call.
        job?.cancel()
        job = scope.launch {
            // The emit runs inside `collect`, so it happens for each value `timerFlow` produces,
            // and only after the delay.
            timerFlow(CAST_DELAY_MILLIS, TimeUnit.MILLISECONDS).collect {
                mutablePlayerAssetData.emit(
                    PlayerAssetData(
                        asset,
                        stopMarker,
                        isLive,
                        shouldPause,
                        pausePosition,
                        startingPoint,
                        playlistParam,
                        preferredSubtitles,
                        preferredAudio
                    )
                )
            }
        }
    }

    suspend fun resetTracks() {
        // Suspends on emit, so callers must be in a coroutine; restrictions are cleared before
        // tracks.
        _ffRestrictions.emit(null)
        _mediaTrackData.emit(ArrayList())
    }

    /**
     * Returns null only when the main asset lookup fails; a failed channel or series lookup just
     * leaves that field null.
     */
    suspend fun createCastAsset(assetId: String, type: StreamType?, playlistParam: String?): CastAsset? {
        val asset = fetchAsset(assetId) ?: return null
        // An explicit `type` wins; otherwise `resolveStreamType` prefers the subclass's
        // `streamType` and then derives one from the asset.
        val assetStreamType = type ?: resolveStreamType(asset)
        // A channel asset is its own channel; any other asset triggers a second fetch by the id
        // that `getChannelId` yields, if there is one.
        val channel = asset as? ShortChannel ?: getChannelId(asset)?.let { fetchAsset(it) }
        val series = (asset as? EpisodeAsset)?.seriesId?.let { fetchAsset(it) }
        // For a channel, the stored asset is its `now` value when present, otherwise the fetched
        // asset itself.
        val castAsset = CastAsset(
            (asset as? ShortChannel)?.now ?: asset,
            channel as? ShortChannel,
            series,
            assetStreamType,
            playlistParam
        )
        val vod = castAsset.asset as? ShortVod
        // A VOD with series gets the series-based variant; if that cannot be built, the already
        // built `castAsset` is returned.
        if (vod == null || !vod.hasSeries) return castAsset
        return createSeriesCastAsset(vod, playlistParam) ?: castAsset
    }

    /**
     * This changes the passed `ShortVod` by setting `seriesTitle`, so the caller's object carries
     * the series title afterwards.
     */
    private suspend fun createSeriesCastAsset(vodAsset: ShortVod, playlistParam: String?): CastAsset? {
        val seriesId = vodAsset.seriesId ?: return null
        val series = fetchAsset(seriesId) ?: return null
        vodAsset.seriesTitle = series.title
        // The result has no channel and is always typed VOD, whatever stream type the caller
        // resolved.
        return CastAsset(vodAsset, null, series, StreamType.VOD, playlistParam)
    }

    /**
     * Yields null whenever the response's `data` is null, which both callers treat as a lookup
     * failure.
     */
    private suspend fun fetchAsset(tvapiId: String): ShortAsset? =
        tvApiTransaction.getAsset(tvapiId).data

    private fun resolveStreamType(asset: ShortAsset): StreamType =
        streamType ?: getStreamType(asset, isLiveStream)

    abstract fun seekToTime(timeMillis: Long)

    abstract val currentAsset: CastAsset

    abstract fun runAfterResume(doAfterOnResumeController: () -> Unit)

    /**
     * `force` and `doOnRestart` are left to subclasses; `togglePlayback` always passes `force =
     * false`.
     */
    abstract fun togglePause(force: Boolean, doOnRestart: () -> Unit = {})

    abstract fun playAsset(castAsset: CastAsset)
}
