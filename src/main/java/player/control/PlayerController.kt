/*
 * Plays one asset at a time on an ExoPlayer and turns player events into state flows for the UI.
 * loadMediaUrl cancels any earlier start job and launches startPlayback, which builds a DRM-aware
 * media source, prepares the player, picks a start position and records how long the URL data
 * stays valid. Player callbacks then drive everything else: STATE_READY starts the stop-marker
 * controller and the playback timer, track changes refresh the track lists, and errors become a
 * recovery reason, a player restart or an on-screen message. Seeks from setProgress go through
 * resolveSeekPosition, which may clamp or cancel forward seeks using the farthest point reached
 * and the fast-forward intervals. Listeners added in init are removed again in release, which also
 * releases the player.
 */
package player.control

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.util.Log

import app.drm.MediaSourceFactory
import app.drm.PlaybackTimer
import app.drm.PlayerState
import app.drm.PlayerTimerListener
import app.drm.StopMarkerController
import app.drm.StreamIntervalMapper

import app.analytics.AnalyticsTracker

import app.prefs.AppPreferences
import app.prefs.getAssetId
import app.prefs.getAssetLabel
import app.prefs.getAssetType

import app.quality.ErrorDialogs

import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.network.NetworkReceiver
import app.norvator.tv.norvator.model.common.Expirable
import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.common.expireIn
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.player.StreamInterval
import app.norvator.tv.norvator.model.player.isRestartFromPause
import app.norvator.tv.norvator.model.tvapi.AssetCuePoints
import app.norvator.tv.norvator.model.tvapi.PastAsset
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortChannel
import app.norvator.tv.norvator.model.tvapi.isLiveStream
import app.norvator.tv.norvator.model.tvapi.mapper.EventTimelineCueMapper
import app.norvator.tv.norvator.model.tvapi.message_queue.query.ErrorLevel
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MSQAssetParams
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MessageQueryContext
import app.norvator.tv.norvator.model.tvapi.now
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker
import app.norvator.tv.norvator.playback.exo2.EventLogger

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.HttpDataSource

import tracks.SubtitleTrack
import tracks.TrackSelectionController

import controllers.BouquetController

import debug.PlayerModeSetting

import statistics.PlaybackStatistics
import statistics.StatisticsController

import intervals.FfInterval
import intervals.IntervalType
import intervals.findInterval

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import download.support.NorvatorBandwidthMeter

import melrolix.ChannelNavigator.ChannelDirection

import ads.AdsManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import java.util.concurrent.TimeUnit

/**
 * Registers itself in init as the player's listener and, in startPlayback, as the DRM event
 * listener of each media source it builds, so all playback, track and DRM callbacks land here.
 */
class PlayerController(
    override val player: ExoPlayer,
    private val bandwidthMeter: NorvatorBandwidthMeter,
    private val trackSelector: DefaultTrackSelector,
    private val stopMarkerController: StopMarkerController,
    private val msqBouquetController: BouquetController,
    private val scope: CoroutineScope,
    private val assetCuePoints: AssetCuePoints,
    private val playerTimerListener: PlayerTimerListener,
    private val statisticsController: StatisticsController,
    private val analytics: AnalyticsTracker,
    private val playbackStatistics: PlaybackStatistics,
    private val sharedPrefs: AppPreferences,
    private val connectivityManager: ConnectivityManager,
    private val debugViewAdapter: PlayerModeSetting,
    private val trackSelectionController: TrackSelectionController,
) : PlaybackController, Player.Listener, DrmSessionEventListener {


    companion object {
        /**
         * Passed to the timer as its offset only when a remaining time could be derived from the
         * event timeline; otherwise the timer gets -1.
         */
        private val cueOffset = 5L
    }

    private var currentAsset: ShortAsset? = null
    private var currentAssetMediaUrl: AssetMediaUrl? = null
    private var disallowFastForward: Boolean = false
    /**
     * Set in startPlayback with a lifetime of the DRM refreshAfter value, or 300 when there is
     * none; onPlayerError attempts the L3 recovery only while this exists and has not expired.
     */
    private var expirableAssetData: Expirable<AssetMediaUrl>? = null
    /**
     * Null means no intervals were supplied, which selects a separate branch in
     * resolveSeekPosition.
     */
    private var ffIntervals: List<FfInterval>? = null
    private var job: Job? = null
    /**
     * The highest position seen so far, used to limit forward seeks. startPlayback resets it to 0,
     * and setProgress and resume raise it to the current position before they act.
     */
    private var mostFarthestProgressPoint = 0L
    /**
     * Becomes true on the first STATE_READY and false in stop and release; L3 recovery is only
     * tried before the stream has started.
     */
    private var newStreamHasStarted: Boolean = false

    private val _playerStateFlow = MutableStateFlow(PlayerState.IDLE)
    override val playerStateFlow: StateFlow<PlayerState> = _playerStateFlow

    private val _playerErrorsStateFlow = MutableStateFlow(OSDData(""))
    override val playerErrorsStateFlow: StateFlow<OSDData> = _playerErrorsStateFlow

    private val _recoveryStateFlow = MutableStateFlow(PlaybackController.RecoverReason.NONE)
    override val recoveryStateFlow: StateFlow<PlaybackController.RecoverReason> =
        _recoveryStateFlow

    /**
     * Mirrors onIsPlayingChanged and is handed out as a mutable flow by isPlaying().
     */
    private val isPlaying: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val eventLogger = EventLogger()
    /**
     * Gates showSeekMessage: a message is published only when this has expired, and each published
     * message re-arms it for 5, so repeated blocked seeks in that window show a single message.
     */
    private var debounceFFWDTimer: Expirable<Boolean> = Expirable()
    private var videoTracks = arrayListOf<Tracks.Group>()
    private val handler = Handler()
    /**
     * The start position in player time. -1 is a marker meaning "live or channel with no explicit
     * start, seek to 0 once ready". STATE_READY sets it to null after the first ready state.
     */
    private var initialPosition: Long? = 0L
    private var playerTypeValue = PlayerTypes.EXO2


    init {
        // release removes these four player listeners in the same pairing, so they must stay in
        // sync with this block.
        player.addListener(this)
        player.addListener(eventLogger)
        player.addAnalyticsListener(statisticsController)
        player.addAnalyticsListener(eventLogger)
        // Handler() binds to the looper of the thread that constructs the controller, so bandwidth
        // events are delivered on that thread.
        bandwidthMeter.addEventListener(Handler(), statisticsController)
    }

    /**
     * Takes function references rather than values, so the timer reads live progress and duration
     * each time it asks.
     */
    private val timer = PlaybackTimer(
        scope,
        ::getProgress,
        ::duration
    )

    /**
     * Uses the stored mobile-data restriction only when it is non-zero and below 1,000,000 and a
     * connection exists; otherwise the cap is 1,000,000. For example, 500000 while connected gives
     * 500000, while 0 or 2000000 gives 1000000.
     */
    private fun computeBitrateLimit(): Int {
        val storedBitrate = sharedPrefs.getMobileDataRestriction()
        return if (NetworkReceiver.isConnected(connectivityManager) && storedBitrate < 1000000 && storedBitrate != 0) {
            storedBitrate
        } else {
            1000000
        }
    }

    /**
     * Returns the position to seek to, or null to cancel the seek. Backward seeks go to
     * adjustBackwardSeek. With fast-forward disallowed and no intervals, strict mode cancels the
     * seek, and non-strict mode clamps to the farthest point. Otherwise, a non-strict seek within
     * the farthest point passes as is, and anything else goes through the interval checks.
     * Example: farthest 60000, request 90000, fast-forward disallowed, no intervals, non-strict:
     * the result is 60000 and a channel message is shown.
     */
    private fun resolveSeekPosition(newProgress: Long): Long? {
        // Strict mode follows the strict fast-forward preference.
        val strictFFWDEnabled = sharedPrefs.isStrictFfwdEnabled()

        return when {
            newProgress < getProgress() -> adjustBackwardSeek(newProgress)
            isFastForwardDisallowed() && ffIntervals == null ->
                if (strictFFWDEnabled) {
                    showChannelSeekMessage()
                    null
                } else if (newProgress > mostFarthestProgressPoint) {
                    showChannelSeekMessage()
                    mostFarthestProgressPoint
                } else newProgress

            else -> {
                if (!strictFFWDEnabled && mostFarthestProgressPoint >= newProgress) {
                    newProgress
                } else {
                    seekWithStrictness(newProgress, strictFFWDEnabled)
                }
            }
        }
    }


    /**
     * Takes every format of the first selected video group, sorted by ascending bitrate. The
     * result is empty when no video group is selected or the group has no formats.
     */
    private fun getSelectedVideoFormats(): List<Format> {
        val group = videoTracks.firstOrNull { it.isSelected }?.mediaTrackGroup
        return if (group == null || group.length == 0) emptyList() else List(group.length) {
            group.getFormat(
                it
            )
        }.sortedWith(
            Comparator { format, next -> compareBitrate(format, next) }
        )
    }


    /**
     * Negative when the first bitrate is lower, which gives the ascending order used by quality
     * selection and quality reporting.
     */
    private fun compareBitrate(
        format: Format,
        next: Format
    ) = (format.bitrate - next.bitrate)


    /**
     * Runs inside the job launched by loadMediaUrl, so a newer load cancels it.
     */
    private suspend fun startPlayback(
        context: Context,
        assetMediaUrl: AssetMediaUrl,
        recoverReason: PlaybackController.RecoverReason?,
        adsCallback: AdsManager.AdsCallback
    ) {
        // Each new stream starts with no forward-seek allowance beyond its own progress.
        mostFarthestProgressPoint = 0L
        val mediaUrl = assetMediaUrl.mediaUrl

        statisticsController.setMediaUrlRequestTime(assetMediaUrl.mediaUrlRequestTime)
        val activityListener: MediaSourceEventListener? =
            playbackStatistics.createEventListener(player, assetMediaUrl, adsCallback)
        val streamUrl = playbackStatistics.getSessionUrl(mediaUrl.url)

        val videoMediaSource = MediaSourceFactory.createMediaSource(
            context,
            streamUrl,
            MediaSourceFactory.getVideoType(mediaUrl.mediaType),
            mediaUrl.drm?.licenseUrl ?: "",
            bandwidthMeter,
            mediaUrl.subtitles,
            recoverReason
        )

        videoMediaSource.addDrmEventListener(handler, this)
        videoMediaSource.addEventListener(handler, eventLogger)
        activityListener?.let { videoMediaSource.addEventListener(handler, it) }

        // ExoPlayer's resetPosition flag: a restart keeps the current position, and any other load
        // starts from the default position.
        player.setMediaSource(videoMediaSource, !assetMediaUrl.isRestart)
        player.prepare()
        statisticsController.onStreamPrepared()

        // A paused asset is prepared but does not start playing on its own.
        player.playWhenReady = !assetMediaUrl.isPaused

        // An explicit initial position wins over the media URL's marker position. Either one is
        // converted to player time and seeked to at once.
        initialPosition =
            (assetMediaUrl.initialPosition
                ?: mediaUrl.marker?.position)?.let(playbackStatistics::toPlayerPosition)?.also {
                player.seekTo(it)
            }
        // For a live stream or channel with no start position that is not a restart, the -1 marker
        // defers a seek to 0 until STATE_READY.
        if (
            initialPosition == null &&
            (isLiveStream(assetMediaUrl.asset) || assetMediaUrl.asset is ShortChannel) &&
            !assetMediaUrl.isRestart
        ) {
            initialPosition = -1L
        }


        expirableAssetData = expireIn(assetMediaUrl, mediaUrl.drm?.refreshAfter ?: 300)
        sendPlayAnalytics(assetMediaUrl)
    }

    /**
     * An empty Tracks object is ignored, so the last known groups stay in place. Video groups are
     * kept for quality selection. Audio and text groups go to the track selection controller, with
     * the first selected group of each type, or null, as its default. Other track types are
     * dropped.
     */
    private fun updateTracks(tracks: Tracks) {
        if (tracks.isEmpty) return
        videoTracks.clear()

        val audioTracks = arrayListOf<Tracks.Group>()
        val subtitleTracks = arrayListOf<Tracks.Group>()
        tracks.groups.forEach {
            when (it.type) {
                C.TRACK_TYPE_VIDEO -> {
                    videoTracks.add(it)
                }
                C.TRACK_TYPE_AUDIO -> {
                    audioTracks.add(it)
                }
                C.TRACK_TYPE_TEXT -> {
                    subtitleTracks.add(it)
                }
            }
        }

        trackSelectionController.let {
            it.setDefaultTracks(
                audioTracks.firstOrNull { it.isSelected },
                subtitleTracks.firstOrNull { it.isSelected }
            )
            it.setTrackGroups(audioTracks, subtitleTracks)
        }

    }

    /**
     * Publishes ENDED before stop, which then stores a stop marker at the current progress and
     * cancels the timer.
     */
    private fun setEnded() {
        _playerStateFlow.value = PlayerState.ENDED
        stop()
    }

    private fun setLoading() {
        _playerStateFlow.value = PlayerState.LOADING
    }

    /**
     * Called on every STATE_READY, including after rebuffering, so markers and the timer are
     * restarted each time. Without a current asset it only publishes STARTED.
     */
    private fun onStreamStarted() {
        newStreamHasStarted = true
        _playerStateFlow.value = PlayerState.STARTED

        val asset = currentAsset ?: return

        // The remaining time is computed from the event timeline cues as (duration - loaded time)
        // converted from milliseconds to seconds. For example, duration 3600000 and a loaded value
        // of 3000000 give 600. It is null when there is no media URL, the duration is not
        // positive, or the loaded value is negative. The lazy wrapper computes it once even though
        // it is read three times below.
        val secondsLeft: Lazy<Long?> = lazy {
            currentAssetMediaUrl?.let { assetMediaUrl ->
                val cues = lazy {
                    assetMediaUrl.mediaUrl.eventTimeline
                        ?.let { EventTimelineCueMapper.map(it, playbackStatistics.getTimelineOffset()) }
                }
                val timeLeft = lazy(EventTimelineCueTimeLoader(cues))
                val durationValue = duration
                if (durationValue > 0 && timeLeft.value >= 0) {
                    TimeUnit.MILLISECONDS.toSeconds(durationValue - timeLeft.value)
                } else {
                    null
                }
            }
        }

        // The stop-marker controller takes milliseconds, so the seconds value, or the asset's cue
        // point as fallback, is converted first.
        stopMarkerController.start(
            asset,
            getProgress(),
            duration,
            toMillis(
                secondsLeft.getLazyValue()
                    ?: assetCuePoints.getCuePoint(asset)
            )
        )

        // The timer gets the same seconds value or cue point, with cueOffset only when the
        // timeline supplied the value.
        timer.start(
            secondsLeft.getLazyValue() ?: assetCuePoints.getCuePoint(asset),
            playerTimerListener,
            if (secondsLeft.getLazyValue() != null) cueOffset else -1
        )
    }

    /**
     * Reading the value forces the lazy computation on its first use.
     */
    private fun Lazy<Long?>.getLazyValue(): Long? = value

    /**
     * When fast-forward is disallowed and the asset restarted from pause, a seek before the
     * initial position is clamped to that position and a channel message is shown. For example,
     * initial 120000 and request 30000 give 120000. Only the unclamped path notifies the timer
     * listener here.
     */
    private fun adjustBackwardSeek(newProgress: Long): Long {
        val stopped = isFastForwardDisallowed()
        if (stopped && currentAssetMediaUrl?.let { isRestartFromPause(it) } == true) {
            val minProgress = currentAssetMediaUrl?.initialPosition ?: 0L
            if (newProgress < minProgress) {
                showChannelSeekMessage()
                return currentAssetMediaUrl?.initialPosition ?: newProgress
            }
        }
        playerTimerListener.onSeeked()
        return newProgress
    }

    private fun showCommercialSeekMessage() {
        showSeekMessage("sg.ui.player.seek.commercial")
    }

    /**
     * Handles DRM failures mapped by toDrmFailureKind: it reports to analytics, resets statistics,
     * shows the translated label as debug text and publishes an ERROR-level message that carries
     * the stack trace and asset parameters.
     */
    private fun handlePlaybackError(
        error: DrmFailureKind,
        exception: Exception,
    ) {
        reportAnalyticsError(exception)
        playbackStatistics.reset()
        debugViewAdapter.showDebugText(
            ErrorDialogs.strings
                .translate(error.label)
        )
        _playerErrorsStateFlow.value = OSDData(
            error.label,
            errorCode = error.errorCode,
            errorLevel = ErrorLevel.ERROR,
            queryContext = MessageQueryContext.PLAYER,
            internalMsg = exception.stackTraceToString(),
            assetParams = getAssetParams()
        )
    }

    private fun showChannelSeekMessage() {
        showSeekMessage("sg.ui.player.seek.channel")
    }

    /**
     * Publishes an INFO-level seek message that leaves the activity open, subject to the debounce
     * timer.
     */
    private fun showSeekMessage(message: String) {
        if (debounceFFWDTimer.hasExpired) {
            debounceFFWDTimer = expireIn(true, 5)
            _playerErrorsStateFlow.value = OSDData(
                message,
                "sg.ui.player.seek",
                false,
                errorLevel = ErrorLevel.INFO,
                queryContext = MessageQueryContext.PLAYER,
                assetParams = getAssetParams(),
                closeActivity = false
            )
        }
    }

    /**
     * Needs both a current media URL and a current asset, or it sends nothing. For channels the
     * title is the current programme's title.
     */
    private fun sendPauseAnalytics() {
        val assetMediaUrl = currentAssetMediaUrl ?: return
        val asset = currentAsset ?: return
        analytics.trackPlayback(
            "pause",
            "details",
            assetMediaUrl.startedFrom,
            asset.type.type,
            (asset as? ShortChannel)?.now?.title ?: asset.title.orEmpty(),
            asset.getAssetId(),
            asset.getAssetType(),
            null
        )
    }

    /**
     * Uses the asset of the given media URL, not currentAsset, and unlike the pause event it
     * includes the asset label.
     */
    private fun sendPlayAnalytics(assetMediaUrl: AssetMediaUrl) {
        val asset = assetMediaUrl.asset
        analytics.trackPlayback(
            "play",
            "details",
            assetMediaUrl.startedFrom,
            asset.type.type,
            (asset as? ShortChannel)?.now?.title ?: asset.title.orEmpty(),
            asset.getAssetId(),
            asset.getAssetType(),
            asset.getAssetLabel()
        )
    }

    private fun reportAnalyticsError(error: Exception) {
        // Only reported while an asset is loaded.
        currentAsset?.let { analytics.trackException(error, it.id, it.type.type) }
    }

    /**
     * Picks the widest selected format under 1280 pixels wide and returns when there is none. On
     * a simplified live player the limit comes from computeBitrateLimit. Otherwise it is the
     * stored mobile data restriction when shouldLimitToBitrate holds, else that format's bitrate.
     */
    private fun selectVideoQuality() {
        // ifEmpty { return } leaves the whole method, because ifEmpty is inline. For selected
        // widths 640, 960 and 1920, the 960 format is chosen.
        val filteredToLowQualityFormat =
            getSelectedVideoFormats().filter { it.width < 1280 }.ifEmpty { return }
                .maxByOrNull { it.width } ?: return
        if (sharedPrefs.isLivePlayerSimplified()) {
            setRestrictionLevel(computeBitrateLimit())
        } else {
            if (shouldLimitToBitrate(filteredToLowQualityFormat)) {
                setRestrictionLevel(sharedPrefs.getMobileDataRestriction())
            } else
                setRestrictionLevel(filteredToLowQualityFormat.bitrate)
        }
    }

    /**
     * True only when a restriction is set, is at or below the chosen format's bitrate, background
     * download is not allowed, and a connection exists. For example, a restriction of 800000
     * against a 1500000 format caps playback at 800000.
     */
    private fun shouldLimitToBitrate(
        filteredToLowQualityFormat: Format,
    ) = sharedPrefs.getMobileDataRestriction() != 0 && sharedPrefs.getMobileDataRestriction() <= filteredToLowQualityFormat.bitrate && !sharedPrefs.isBackgroundDownloadAllowed() && NetworkReceiver.isConnected(
        connectivityManager
    )

    private fun seekWithStrictness(newProgress: Long, strictFFWDEnabled: Boolean): Long? {
        return if (strictFFWDEnabled) {
            seekStrict(newProgress)
        } else {
            seekNonStrict(newProgress)
        }
    }

    /**
     * Looks up the interval at the farthest point reached, not the current position. Inside
     * commercials the seek is clamped to the farthest point. Inside a stream interval, a target
     * past its end is clamped to the end. Both cases show the commercial message.
     */
    private fun seekNonStrict(newProgress: Long): Long {
        val interval = ffIntervals?.findInterval(mostFarthestProgressPoint)
        return when {
            interval?.type == IntervalType.COMMERCIALS -> {
                showCommercialSeekMessage()
                mostFarthestProgressPoint
            }

            interval?.type == IntervalType.STREAM && newProgress > interval.end -> {
                showCommercialSeekMessage()
                interval.end
            }

            else -> newProgress
        }
    }

    /**
     * Looks up the interval at the current position. Inside commercials the seek is cancelled.
     * Otherwise a target at or past the interval end lands on the end. For example, with the
     * current position in a stream interval ending at 300000, a request for 450000 gives 300000.
     * The message is shown whenever the result differs from the request.
     */
    private fun seekStrict(newProgress: Long): Long? {
        val interval = ffIntervals?.findInterval(getProgress())
        val res = when {
            interval?.type == IntervalType.COMMERCIALS -> null
            interval != null && newProgress >= interval.end.toInt() -> interval.end
            else -> newProgress
        }
        if (res == null || res != newProgress) {
            showCommercialSeekMessage()
        }

        return res
    }

    /**
     * Null passes through, so a missing cue point stays null.
     */
    private fun toMillis(seconds: Long?): Long? =
        seconds?.let { TimeUnit.SECONDS.toMillis(it) }

    /**
     * Builds a FATAL message. Subtitle rendering errors get their own message key. For error codes
     * 800 to 899, the status from the third nested cause is appended to the message code when that
     * cause is an InvalidResponseCodeException, as in "<code> HTTP 403 - <message>".
     */
    private fun buildErrorOsd(error: PlaybackException): OSDData {
        val playbackError = toPlaybackErrorCode(error)
        val messageKey =
            if (error.isSubtitleRenderingException) "sg.ui.subtitle.broken" else "sg.ui.error.player.stream_problem"
        // For error codes 800..899 the HTTP response status is appended
        val httpDetails = if (playbackError.errorCode in 800 until 900) {
            val responseException =
                error.cause?.cause?.cause as? HttpDataSource.InvalidResponseCodeException
            "HTTP ${responseException?.responseCode} - ${responseException?.responseMessage}"
        } else {
            null
        }
        val internalMessage = if (httpDetails.isNullOrEmpty()) {
            playbackError.messageCode
        } else {
            "${playbackError.messageCode} $httpDetails"
        }
        return OSDData(
            messageKey,
            "sg.ui.error.player",
            errorCode = playbackError.errorCode.toString(),
            errorLevel = ErrorLevel.FATAL,
            actions = emptyList(),
            description = playbackError.errorMappingDescription?.message,
            queryContext = MessageQueryContext.PLAYER,
            internalMsg = internalMessage,
            assetParams = getAssetParams(),
            category = playbackError.category.type
        )
    }


    /**
     * Reports 0 while the player does not know the duration yet, such as before the stream is
     * prepared.
     */
    fun getProgress(): Long =
        if (player.duration == C.TIME_UNSET) 0 else player.currentPosition

    override val duration: Long
        get() = if (player.duration == C.TIME_UNSET) 0 else player.duration

    /**
     * True when the player is set to play and the stop-marker controller is not active.
     */
    override val isCasting: Boolean get() {
        return player.playWhenReady && !stopMarkerController.isActive()
    }

    override fun setFastForwardDisallowed(disallowFastForward: Boolean) {
        this.disallowFastForward = disallowFastForward
    }

    override fun adjustSeekPosition(position: Long) = playbackStatistics.adjustForSeek(position)

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        player.playWhenReady = playWhenReady
    }

    override fun setProgress(newProgress: Int) {
        val asset = currentAsset
        val progressMs = when {
            // For past assets the target is capped at the time elapsed since the asset's start.
            // For example, with now - startTime at 600000, a request for 900000 becomes 600000.
            asset is PastAsset -> minOf((now - asset.startTime), newProgress.toLong())
            else -> newProgress.toLong()
        }
        val currentProgress = getProgress()
        // The farthest point is raised before resolving, so the current position always counts as
        // reached.
        if (mostFarthestProgressPoint < currentProgress) mostFarthestProgressPoint =
            currentProgress
        // A null result means the seek was refused, so no seek is started and statistics and the
        // timer are left as they were.
        resolveSeekPosition(progressMs)?.let {
            statisticsController.onSeekStarted()
            player.seekTo(it)
            playerTimerListener.onSeeked()
        }
    }

    override fun getPlaybackStateFlow(): StateFlow<PlayerState> {
        return playerStateFlow
    }

    override fun isPlaying(): MutableStateFlow<Boolean> {
        return isPlaying
    }

    override fun setEndTime(endTime: Long) {
        timer.setEnd(endTime)
    }

    override val playerType: PlayerTypes get() {
        return playerTypeValue
    }

    override val isLive: Boolean get() {
        return trackSelectionController.hasLiveTrack()
    }

    override fun setFfIntervals(intervals: List<StreamInterval>?) {
        // Null clears the intervals, which re-enables the no-interval branch of
        // resolveSeekPosition.
        ffIntervals = intervals?.let { StreamIntervalMapper.map(it) }
    }

    /**
     * Does not pause the player. It stores a stop marker at the current progress and cancels the
     * timer.
     */
    override fun stop() {
        newStreamHasStarted = false
        stopMarkerController.stopAt(getProgress())
        timer.cancel()
    }

    override val stopMarker: ShortStopMarker? get() {
        return stopMarkerController.markerAt(getProgress())
    }

    /**
     * stop and the statistics call come first, while the player can still report its position;
     * listeners are detached before the player is released.
     */
    override fun release() {
        stop()
        newStreamHasStarted = false
        playbackStatistics.reset()
        statisticsController.onStopped(getProgress())

        player.removeListener(this)
        player.removeListener(eventLogger)
        player.removeAnalyticsListener(statisticsController)
        player.removeAnalyticsListener(eventLogger)
        player.release()
        trackSelectionController.release()
    }

    /**
     * Pausing goes through disconnect, so markers pause and a pause event is sent; resuming goes
     * through refreshStream. Statistics get the position in both cases.
     */
    override fun togglePlayback() {
        if (player.isPlaying) {
            disconnect()
            statisticsController.onPause(getProgress())
        } else {
            refreshStream()
            statisticsController.onResume((getProgress()))
        }
    }

    /**
     * Records the current position as reached before jumping back to 0, so a later forward seek up
     * to that point is allowed.
     */
    override fun resume() {
        val currentProgress = getProgress()
        if (mostFarthestProgressPoint < currentProgress) mostFarthestProgressPoint =
            currentProgress
        player.seekTo(0)
    }

    /**
     * Only clears the on-screen message by publishing an empty one; playback is not touched.
     */
    override fun pause() {
        _playerErrorsStateFlow.value = OSDData("")
    }

    override fun loadMediaUrl(
        context: Context,
        assetMediaUrl: AssetMediaUrl,
        adsCallback: AdsManager.AdsCallback,
        recoverReason: PlaybackController.RecoverReason?
    ) {
        // Binds the statistics to the new URL, drops the previous track selection state and stores
        // the new asset before the job starts, so callbacks during startup already see the new
        // asset.
        statisticsController.bindProgress(assetMediaUrl.mediaUrl, ::getProgress)
        trackSelectionController.release()
        currentAssetMediaUrl = assetMediaUrl.also {
            currentAsset = assetMediaUrl.asset
        }
        // Cancels any start still in progress so that only the latest load runs.
        job?.cancel(null)
        job = scope.launch {
            startPlayback(context, assetMediaUrl, recoverReason, adsCallback)
        }
    }


    override fun showError(
        translatedLabel: String?,
        errorOSD: OSDData?
    ) {

        statisticsController.onError(translatedLabel, errorOSD)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlaying().value = isPlaying
    }

    /**
     * Maps ExoPlayer states onto PlayerState and statistics events. The Log.e calls use the tag
     * "test".
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                Log.e("test", "Player.STATE_IDLE")
                _playerStateFlow.value = PlayerState.IDLE
            }
            Player.STATE_ENDED -> {
                Log.e("test", "Player.STATE_ENDED")
                statisticsController.onStopped(getProgress())
                playbackStatistics.reset()
                setEnded()
            }
            Player.STATE_BUFFERING -> {
                Log.e("test", "Player.STATE_BUFFERING")
                statisticsController.onBuffering(getProgress())
                setLoading()
            }
            Player.STATE_READY -> {
                Log.e("test", "Player.STATE_READY")
                if (currentAssetMediaUrl != null) {
                    // Consumes the -1 marker that startPlayback sets for live streams and
                    // channels.
                    if (initialPosition == -1L) {
                        initialPosition = null
                        player.seekTo(0L)
                    }
                }
                // On a restart, if the player did not land on the requested position, it seeks
                // there again. initialPosition is then cleared, so this only happens on the first
                // ready state after a load.
                if (initialPosition != null && (player.currentPosition != initialPosition && currentAssetMediaUrl?.isRestart == true))
                    initialPosition?.let { player.seekTo(it) }
                initialPosition = null
                // The second argument tells statistics whether the player is ready but paused.
                statisticsController.onReady(getProgress(), !player.playWhenReady)
                onStreamStarted()
            }
        }
        super<Player.Listener>.onPlaybackStateChanged(playbackState)
    }

    override fun getAssetParams(): MSQAssetParams? {
        // Null when no media URL is loaded.
        return currentAssetMediaUrl?.let {
            MSQAssetParams(
                it.asset.id,
                it.asset.title,
                it.mediaUrl.statsBlob,
            )
        }
    }

    /**
     * The checks run in order and each one that matches returns. A DRM session or system error
     * gets one L3 recovery: it applies only when L3 was not already reported, the URL data has not
     * expired, and the stream has not started yet. It lowers quality first, then publishes the
     * recovery reason. A period-count mismatch publishes its own recovery reason. Other DRM
     * failures go to handlePlaybackError, behind-live-window errors restart the player, and
     * everything else becomes a FATAL message.
     */
    override fun onPlayerError(error: PlaybackException) {
        if (error.cause is DrmSession.DrmSessionException || error.isDrmCodeSystemError) {
            if (
                observeRecoverReason().value != PlaybackController.RecoverReason.L3_SECURITY_LEVEL
                && expirableAssetData?.hasExpired == false
                && !newStreamHasStarted
            ) {
                selectVideoQuality()
                Log.e("Player controller", "L3 security level error: $error")
                _recoveryStateFlow.value =
                    PlaybackController.RecoverReason.L3_SECURITY_LEVEL
                return
            }
        }
        val cause = error.cause
        if (cause is MergingMediaSource.IllegalMergeException &&
            cause.reason == MergingMediaSource.IllegalMergeException.REASON_PERIOD_COUNT_MISMATCH
        ) {
            _recoveryStateFlow.value =
                PlaybackController.RecoverReason.PERIOD_COUNT_MISMATCH
            Log.e("Player controller", "Period count mismatch: $error")
            return
        }

        error.toDrmFailureKind()?.let { drmError ->
            handlePlaybackError(drmError, error)
            return
        }
        if (error is ExoPlaybackException && error.isBehindLiveWindow()) {
            player.restartPlayer()
            return
        }
        reportAnalyticsError(error)
        playbackStatistics.reset()
        debugViewAdapter.showDebugText(error.stackTraceToString())
        _playerErrorsStateFlow.value = buildErrorOsd(error)
    }


    /**
     * Reports a 1-based position among the ascending-bitrate formats, matched by bitrate. For
     * formats at 500000, 1000000 and 2000000, a change to 1000000 reports (2, 3). Each call
     * replaces the previous listener.
     */
    override fun observeQualityChange(
        onQualityChanged: (quality: Int, max: Int) -> Unit
    ) {
        eventLogger.formatListener = {
            val formats = getSelectedVideoFormats()
            formats.forEachIndexed { index, format ->
                if (it != null && format.bitrate == it.bitrate) {
                    onQualityChanged(index + 1, formats.size)
                }
            }
        }
    }

    override fun getTracks(): List<SubtitleTrack> {
        return trackSelectionController.getAvailableTracks()
    }

    /**
     * Does nothing unless the player is playing, so no pause event is sent twice.
     */
    override fun disconnect() {
        if (player.isPlaying) {
            stopMarkerController.pauseMarkers()
            player.pause()
            sendPauseAnalytics()
        }
    }

    override fun selectTrack(track: SubtitleTrack) {
        trackSelectionController.selectTrack(track)
    }

    override fun onTracksChanged(tracks: Tracks) {
        updateTracks(tracks)
    }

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
    }

    override fun refreshStream() {
        // Markers resume before playback so that they do not miss the restart.
        stopMarkerController.resumeMarkers()
        player.play()
    }

    override fun observeOsdData(): StateFlow<OSDData> {
        return playerErrorsStateFlow
    }

    override fun observeRecoverReason(): StateFlow<PlaybackController.RecoverReason> {
        return recoveryStateFlow
    }

    fun isFastForwardDisallowed(): Boolean {
        return disallowFastForward
    }

    override fun unload() {
        // Clears the timer without stopping the player or touching stop markers.
        timer.clear()
    }

    override fun getTrackNames(): List<String> {
        return trackSelectionController.getTrackNames()
    }

    /**
     * Only the maximum video bitrate changes; all other track selector parameters are carried over
     * from the current ones.
     */
    override fun setRestrictionLevel(restriction: Int) {
        trackSelector.setParameters(
            trackSelector.parameters.buildUpon()
                .setMaxVideoBitrate(restriction)
                .build()
        )
    }

    override fun setPlayerType(type: PlayerTypes) {
        this.playerTypeValue = type
    }

    /**
     * Clamps the target to the range 0 to duration and goes through setProgress, so all seek rules
     * apply. For example, progress 5000 with a delta of -10000 gives 0.
     */
    override fun seekBy(deltaMs: Long) {
        setProgress((getProgress() + deltaMs).coerceAtLeast(0).coerceAtMost(duration).toInt())
    }

    override fun updateStreamProgress(streamProgress: Long) {
        // For live items the offset is the window's start time in milliseconds plus the current
        // position; for other items it is null.
        val liveOffset =
            if (player.isCurrentMediaItemLive) player.currentTimeline.getWindow(
                player.currentWindowIndex,
                Timeline.Window()
            ).windowStartTimeMs + player.currentPosition
            else null
        playbackStatistics.updateProgress(streamProgress, liveOffset)
    }

    override suspend fun getAdjacentChannel(
        channelId: String?,
        direction: ChannelDirection?
    ): ShortChannel? {
        // A null or other direction returns null without querying the bouquet.
        return when (direction) {
            ChannelDirection.LEFT -> msqBouquetController.getPreviousChannel(channelId)
            ChannelDirection.RIGHT -> msqBouquetController.getNextChannel(channelId)
            else -> null
        }
    }

    override fun playAsset(asset: ShortAsset) {
        // Closes any active statistics session before announcing the new asset.
        if (statisticsController.isActive()) {
            statisticsController.onStopped(getProgress())
            playbackStatistics.reset()
        }
        statisticsController.onAssetChanged(now, asset)
    }

    override fun seekToPosition(position: Long) {
        // Seeks directly, skipping resolveSeekPosition and its fast-forward rules.
        player.seekTo(position)
    }

    override fun isPlayingNow(): Boolean {
        return player.isPlaying
    }
}
