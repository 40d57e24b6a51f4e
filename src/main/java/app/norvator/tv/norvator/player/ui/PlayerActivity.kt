/*
 * Plays one asset whose id comes in the intent. It binds the views and takes the controller the
 * mirror player provider selects, or else builds a local ExoPlayer-backed one. It then fetches the
 * asset and its media URL and starts playback. Coroutines in lifecycleScope feed the UI from the
 * controller: OSD messages, play state, recovery requests and a half-second progress poll. Every
 * close goes through releasePlayer, which acts only once.
 */
package app.norvator.tv.norvator.player.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ads.AdsManager
import app.drm.PlayerTimerListener
import app.drm.StopMarkerController
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.parentalControl.PGIconType
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.NorvatorAdData
import app.norvator.tv.norvator.model.player.PlayerDataModel
import app.norvator.tv.norvator.model.tvapi.AssetCuePoints
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.data
import app.norvator.tv.norvator.model.tvapi.isLiveStream
import app.quality.MediaParametersProvider
import app.tracks.TrackPicker
import audiotrack.CaptionSettingsViewHolder
import controllers.BouquetController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import debug.PlayerModeSetting
import download.support.NorvatorBandwidthMeter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import melrolix.MelroLixPresenter
import player.control.PlaybackController
import player.control.PlayerController
import statistics.PlaybackStatistics
import statistics.StatisticsController
import tracks.SubtitleTrack
import tracks.TrackSelectionController
import translation.Translator
import java.util.Locale

/**
 * The player screen. Started with the id of the asset to play ([EXTRA_ASSET_ID]): it fetches the
 * asset and its media URL from the backend and plays it on this device's ExoPlayer, or on the
 * cast device when one is chosen.
 */
class PlayerActivity : BasePlayerActivity(), MelroLixPresenter.MelroLixCallback, AdsManager.AdsCallback, PlayerTimerListener {

    lateinit var translator: Translator
    lateinit var playerController: PlaybackController
    private lateinit var playerDebugAdapter: PlayerModeSetting
    private lateinit var melroLixPresenter: MelroLixPresenter
    /**
     * Set on the first release, so closeActivity followed by onDestroy stops and releases the
     * controller only once.
     */
    private var released = false
    /**
     * Kept after a successful load so a recovery can reload the same media. It stays null until
     * then, and recoveries requested earlier are ignored.
     */
    private var currentMediaUrl: AssetMediaUrl? = null
    /**
     * Read from ExApplication on every access rather than cached.
     */
    private val adsManager get() = ExApplication.adsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translator = ExApplication.translator
        playerDebugAdapter = PlayerModeSetting()
        melroLixPresenter = MelroLixPresenter(this, translator, this)
        bindViews()
        // The views bound just above must exist before the player is attached to playerView. A
        // controller with no local player leaves playerView without one.
        playerController = ExApplication.mirrorPlayerProvider.selectPlayer() ?: createLocalPlayer()
        playerController.player?.let { playerView.player = it }
        // The loading state stays on until load has fetched both values, whether or not it
        // succeeded.
        setLoading(true)

        lifecycleScope.launch {
            // Null OSD values are skipped; each non-null one is shown through the MelroLix
            // presenter.
            playerController.observeOsdData().collect { osd -> osd?.let { melroLixPresenter.showMelroLix(it) } }
        }
        lifecycleScope.launch {
            playerController.isPlaying().collect { playerControlView.setupPlayPauseIcon(it) }
        }
        lifecycleScope.launch {
            // A stream the device could not play is loaded again the way the controller asks.
            playerController.observeRecoverReason().collect { reason ->
                val assetMediaUrl = currentMediaUrl
                // NONE means there is nothing to recover. Before load has stored a media URL,
                // there is nothing to reload.
                if (reason != PlaybackController.RecoverReason.NONE && assetMediaUrl != null) {
                    playerController.loadMediaUrl(this@PlayerActivity, assetMediaUrl, this@PlayerActivity, reason)
                }
            }
        }
        lifecycleScope.launch {
            // Runs every 500 ms until lifecycleScope is cancelled when the activity is destroyed.
            // The position, 0 when there is no local player, goes through adjustSeekPosition
            // before reaching onPlaybackUpdated.
            while (isActive) {
                onPlaybackUpdated(playerController.adjustSeekPosition(playerController.player?.currentPosition ?: 0L))
                delay(PROGRESS_INTERVAL_MS)
            }
        }
        // A missing extra becomes an empty id, which is still sent to getAsset.
        lifecycleScope.launch { load(intent.getStringExtra(EXTRA_ASSET_ID).orEmpty()) }
    }

    /**
     * The ExoPlayer and the PlayerController share one track selector and one bandwidth meter.
     * Track choices and bandwidth estimates the controller reads therefore come from the instances
     * the player uses. The TrackPicker starts from the device's default locale.
     */
    private fun createLocalPlayer(): PlayerController {
        val trackSelector = DefaultTrackSelector(this)
        val bandwidthMeter = NorvatorBandwidthMeter(null, null)
        val prefs = ExApplication.sharedPrefs
        val player = ExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build()
        return PlayerController(
            player, bandwidthMeter, trackSelector, StopMarkerController(), BouquetController { ExApplication.norvatorApi.channels() }, lifecycleScope,
            AssetCuePoints(), this, StatisticsController(), ExApplication.analytics, PlaybackStatistics { adsManager },
            prefs, getSystemService<ConnectivityManager>()!!, playerDebugAdapter,
            TrackSelectionController(trackSelector, TrackPicker(MutableStateFlow(Locale.getDefault()), prefs)),
        )
    }

    /**
     * Fetches the asset, then its media URL, one after the other, and hides the loading state
     * either way. If either comes back without data, the stream-problem message is shown and load
     * returns, so currentMediaUrl stays null. On success the steps run in order: bind the model,
     * give the asset to the controller, load the URL, play, then show the age rating.
     */
    private suspend fun load(assetId: String) {
        val transaction = ExApplication.transaction
        val asset = transaction.getAsset(assetId).data
        val mediaUrl = transaction.getMediaUrl(assetId, MediaParametersProvider(getSystemService()!!, adsManager).mediaParametersRequest).data
        setLoading(false)
        if (asset == null || mediaUrl == null) {
            melroLixPresenter.showMelroLix(OSDData("sg.ui.error.player.stream_problem", "sg.ui.error.player"))
            return
        }
        // The duration starts at 0 and is filled in later by updateStreamProgress.
        bindDataModel(PlayerDataModel(asset, asset.title.orEmpty(), isLiveStream(asset), 0L))
        playerController.playAsset(asset)
        // The wrapper is stored so a recovery reloads the same URL and asset.
        currentMediaUrl = AssetMediaUrl(mediaUrl, asset).also { playerController.loadMediaUrl(this, it, this) }
        playerController.setPlayWhenReady(true)
        showPgRating(asset.ageRating, asset.ratingCategories, translator, PGIconType.Nicam)
        startPgOverlayCoroutine()
        finishInitialStart()
    }

    override fun bindDataModel(playerDataModel: PlayerDataModel) {
        playerControlView.bind(playerDataModel)
    }

    /**
     * Both arguments are ignored. closePlayer, finishActivity and onErrorFallback all end here.
     */
    override fun closeActivity(epg: ShortAsset?, fromPIP: Boolean) {
        releasePlayer()
        finishPlayer()
    }

    /** Records the stop marker, releases the player and ends the ad session, once. */
    private fun releasePlayer() {
        if (released) return
        // The flag is set before the calls, so a second call returns at once.
        released = true
        playerController.stop()
        playerController.release()
        adsManager.stopSession()
    }

    override fun getDebugAdapter(): PlayerModeSetting = playerDebugAdapter

    /**
     * After passing the progress on, the controls are rebound only when the adjusted duration
     * changed, for example from the initial 0 to 3 600 000 ms once it is known. The seek bar range
     * is therefore not reset on every update.
     */
    override fun updateStreamProgress(streamProgress: Long) {
        playerController.updateStreamProgress(streamProgress)
        val duration = playerController.adjustSeekPosition(playerController.duration)
        playerControlView.currentDataModel?.takeIf { it.duration != duration }?.let { bindDataModel(it.copy(duration = duration)) }
    }

    override fun prepareLayout() = Unit

    override fun updateLayoutForOrientation() = Unit

    override fun prepareConfigurationChange() = Unit

    override fun restoreFromPip() = Unit

    override fun isPlaying(): Boolean = playerController.isPlayingNow()

    override fun seekBy(seek: Long) = playerController.seekBy(seek)

    override fun togglePlayPause() = playerController.togglePlayback()

    /**
     * The position on the bar is mapped through the ads manager to a playback position, then
     * converted to Int for setProgress.
     */
    override fun seekTo(position: Long) = playerController.setProgress(adsManager.getPositionForPlayback(position).toInt())

    override fun showTrackSelection() {
        trackSelectionView.showTrackSelection(
            playerController.getTracks(),
            translator.translate("sg.ui.player.audio") to translator.translate("sg.ui.player.subtitles"),
            CaptionSettingsViewHolder.CaptionInfoData(translator.translate("sg.ui.player.caption_info"), translator.translate("sg.ui.player.caption_settings")),
            ::onTrackSelected,
        )
    }

    override fun onTrackSelected(track: SubtitleTrack) = playerController.selectTrack(track)

    override fun closePlayer() = closeActivity()

    /**
     * Releases even when closeActivity never ran; the released flag prevents a second release.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    // MelroLixCallback
    override fun showErrorMessage(translatedLabel: String, errorOSD: OSDData) = playerController.showError(translatedLabel, errorOSD)

    override fun onErrorDismissed() = Unit

    override fun finishActivity() = closeActivity()

    override fun canPurchase(): Boolean = false

    override fun redirectToFragment(fragment: Fragment) {
        // Replaces whatever the fragment container holds. Commit schedules the change rather than
        // running it at once.
        supportFragmentManager.beginTransaction().replace(fragmentContainer.id, fragment).commit()
    }

    override fun onErrorFallback() = closeActivity()

    // AdsCallback
    override fun onAdDataReady(adData: NorvatorAdData) {
        // Passes on the intervals in which fast-forward is not allowed.
        playerController.setFfIntervals(adData.playbackRestrictions.disallowFastForwardIntervals)
    }

    override fun onAdProgress(
        streamProgress: Long, adPosition: Long, adIndex: Int, adsCount: Int, currentAdDuration: Long?,
        adBreakEndTime: Long?, skippable: Boolean, skippableAfter: Long?,
    ) {
        // The local player's position is preferred; without a local player the stream progress is
        // used. Seconds left are (break end minus position) / 1000, floored at 0. A break ending
        // at 95 000 ms seen at 80 500 ms shows 14 s, and a position past the end shows 0.
        val position = playerController.player?.currentPosition ?: streamProgress
        playerControlView.showAd(adIndex, adsCount, adBreakEndTime?.let { (it - position).coerceAtLeast(0) / 1000 })
    }

    /**
     * All nulls hide the ad label.
     */
    override fun onAdEnd() = playerControlView.showAd(null, null, null)

    // PlayerTimerListener
    override fun onCuePointReached() {
        // Reaching a cue point reveals the binge-watching view.
        bingeWatchingView.visibility = android.view.View.VISIBLE
    }

    override fun onSeeked() = Unit

    companion object {
        const val EXTRA_ASSET_ID = "asset_id"
        private const val PROGRESS_INTERVAL_MS = 500L

        /**
         * Starts the player with the asset id in EXTRA_ASSET_ID, which onCreate reads back.
         */
        fun start(context: Context, assetId: String) =
            context.startActivity(Intent(context, PlayerActivity::class.java).putExtra(EXTRA_ASSET_ID, assetId))
    }
}
