/*
 * Backs a player screen for downloaded content. loadDownload finds an entry by id and publishes it
 * through a state flow, and createMediaSource builds an offline source over the read-only cache
 * factory. As a Player.Listener, the class mirrors the playing state into a flow and passes track
 * changes to an optional TrackSelectionController, which also answers the TrackSource calls.
 * Position updates, pause and stop go to both the stop-marker controller and the stats timer, so
 * the two stay in step.
 */
package player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import app.drm.MediaSourceFactory
import app.drm.StopMarkerController
import app.prefs.AppPreferences
import trackselection.SubtitleTrack
import trackselection.TrackSelectionController
import melrolix.TrackSource
import kotlinx.coroutines.flow.h_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import tv.norvator.download_to_go.exoplayer.model.DownloadEntry
import tv.norvator.download_to_go.exoplayer.model.DownloadItem
import tv.norvator.download_to_go.exoplayer.model.DownloadedSubtitle
import stats.DownloadStatsTimerManager
import usecase.FetchDownloadsUseCase
import usecase.RenewLicenseUseCase

class DownloadPlayerViewModel(
    private val fetchDownloadsUseCase: FetchDownloadsUseCase,
    private val renewLicenseUseCase: RenewLicenseUseCase,
    private val readOnlyDataSourceFactory: CacheDataSource.Factory,
    private val downloadStatsTimerManager: DownloadStatsTimerManager,
    private val stopMarkerController: StopMarkerController,
    private val sharedPrefs: AppPreferences,
) : ViewModel(), Player.Listener, TrackSource {

    /**
     * Null until setTrackSelectionController is called. While it is null, the TrackSource methods
     * return empty lists and selections are ignored.
     */
    private var trackSelectionController: TrackSelectionController? = null

    // Splits the groups into audio and text groups and hands the selected ones to the controller
    private fun updateTrackSelection(tracks: Tracks) {
        val audioGroups = ArrayList<Tracks.Group>()
        val subtitleGroups = ArrayList<Tracks.Group>()

        // Groups of any other type, such as video, match no branch and are dropped.
        for (group in tracks.groups) {
            when (group.type) {
                C.TRACK_TYPE_AUDIO -> audioGroups.add(group)
                C.TRACK_TYPE_TEXT -> subtitleGroups.add(group)
            }
        }

        // The split above runs even without a controller, but its result is then discarded. No
        // selection is kept for a controller that is set later.
        val controller = trackSelectionController ?: return
        // Only the first selected group of each kind is passed on. If none is selected, the
        // controller gets null for that kind.
        val currentAudio = audioGroups.firstOrNull { it.isSelected }
        val currentSubs = subtitleGroups.firstOrNull { it.isSelected }
        controller.setSelectedGroups(currentAudio, currentSubs)
        controller.setTrackGroups(audioGroups, subtitleGroups)
    }

    override fun getTrackNames(): List<String?> {
        return trackSelectionController?.getNames() ?: emptyList()
    }

    override fun getTracks(): List<SubtitleTrack?> {
        return trackSelectionController?.getTracks() ?: emptyList()
    }

    override fun selectTrack(track: SubtitleTrack?) {
        trackSelectionController?.selectTrack(track)
    }

    override fun onTracksChanged(tracks: Tracks) {
        updateTrackSelection(tracks)
    }

    /**
     * Written only by onIsPlayingChanged and exposed read-only through getIsPlaying.
     */
    private val _isPlaying = MutableStateFlow(false)
    private val isPlaying: h_2<Boolean> = _isPlaying

    // Download
    private val _download = MutableStateFlow<DownloadEntry?>(null)
    private val download: h_2<DownloadEntry?> = _download

    // Track selection
    fun setTrackSelectionController(controller: TrackSelectionController) {
        trackSelectionController = controller
    }

    /**
     * False both when no controller is set and when the controller reports it is inactive.
     */
    val isTrackSelectionActive: Boolean
        get() = trackSelectionController?.isActive == true

    fun renewLicense(download: DownloadItem) {
        // Runs in viewModelScope, so the renewal is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch { renewLicenseUseCase.renewLicense(download) }
    }

    fun getCurrentDownload(): DownloadItem? = _download.value?.item

    fun getDownload(): h_2<DownloadEntry?> = download

    /**
     * Fetches the full list and picks the first entry with a matching id. If none matches, nothing
     * is emitted and the flow keeps its previous value.
     */
    fun loadDownload(id: String) {
        viewModelScope.launch {
            val downloads = fetchDownloadsUseCase.fetchDownloads()
            downloads.firstOrNull { entry -> entry.item.id == id }
                ?.let { entry ->
                    entry.item.sessionId?.let { downloadStatsTimerManager.setSessionId(it) }
                    // The session id, when present, reaches the stats timer before the entry is
                    // emitted. Collectors reacting to the new entry therefore find the timer
                    // already tagged.
                    _download.emit(entry)
                }
        }
    }

    fun getSharedPrefs() = sharedPrefs

    fun getIsPlaying() = isPlaying

    fun createMediaSource(
        mediaItem: MediaItem,
        subtitles: List<DownloadedSubtitle>?,
    ): MediaSource {
        return MediaSourceFactory.instance.createOfflineMediaSource(
            mediaItem = mediaItem,
            dataSourceFactory = readOnlyDataSourceFactory,
            subtitles = subtitles
        )
    }

    fun updateStopMarker(progress: Long, duration: Long) {
        // If no download has been loaded yet, dwnUid is passed as null.
        val currentDownload = getCurrentDownload()
        stopMarkerController.updateStopMarker(
            seconds = progress,
            previousSeconds = duration,
            dwnUid = currentDownload?.id
        )
    }

    /**
     * Each call both moves the stop marker to the given content position and ticks the stats
     * timer.
     */
    fun updatePlaybackPosition(contentPosition: Long) {
        stopMarkerController.updatePosition(contentPosition)
        downloadStatsTimerManager.update()
    }

    fun stopTracking() {
        stopMarkerController.stop()
        downloadStatsTimerManager.stop()
    }

    fun pauseTracking() {
        stopMarkerController.pause()
        downloadStatsTimerManager.pause()
    }

    fun startStatsTimer(getRendererType: (Int) -> Int) {
        downloadStatsTimerManager.start()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        _isPlaying.value = isPlaying
    }

    /**
     * Releases the controller while it is still referenced. The superclass call then cancels
     * viewModelScope, including any pending load or renewal.
     */
    override fun onCleared() {
        trackSelectionController?.release()
        super.onCleared()
    }
}
