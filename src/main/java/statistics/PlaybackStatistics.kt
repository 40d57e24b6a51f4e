package statistics

import ads.AdsManager
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSourceEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The playback session as the ad SDK tracks it: the session's stream URL, its ad breaks and the
 * positions with and without ads. The ads manager is taken when first needed.
 */
class PlaybackStatistics(private val adsManager: () -> AdsManager = { ExApplication.adsManager }) {
    var playbackCount = 0
        private set

    fun createEventListener(player: ExoPlayer, assetMediaUrl: AssetMediaUrl, adsCallback: AdsManager.AdsCallback?): MediaSourceEventListener? {
        playbackCount++
        return adsCallback?.let { adsManager().createMediaSourceListener(player, assetMediaUrl, it) }
    }

    /** The stream URL of the tracked session, else [url] itself; the session asks the stream's server, off the main thread. */
    suspend fun getSessionUrl(url: String): String = withContext(Dispatchers.IO) { adsManager().getSessionUrl(url) } ?: url

    fun toPlayerPosition(position: Long): Long = adsManager().getPositionForPlayback(position)

    /** The content position of a stream position, without the ads before it. */
    fun adjustForSeek(position: Long): Long = adsManager().positionWithAds(position)

    fun getTimelineOffset(): Long = 0L

    fun updateProgress(streamProgress: Long, liveOffset: Long?) = adsManager().onStreamProgress(streamProgress, liveOffset)

    fun reset() {
        playbackCount = 0
        adsManager().stopSession()
    }
}
