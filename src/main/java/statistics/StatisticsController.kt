/*
 * Records a playback session as an ordered list of text events, each tagged with a position, URL
 * or asset id, and keeps the latest bandwidth estimate the meter reports. bindProgress should come
 * before the stream is prepared or seeked, because until then prepared events show a null URL and
 * seek events read position 0. onAssetChanged marks the session active and onStopped ends it, and
 * no other method changes that flag.
 */
package statistics

import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.upstream.BandwidthMeter

/**
 * Collects the playback session's statistics: the stream, its state changes with their positions,
 * errors and the measured bandwidth.
 */
class StatisticsController : AnalyticsListener, BandwidthMeter.EventListener {

    /** The session's events in order, e.g. "ready 0", "pause 12000". */
    val events = mutableListOf<String>()
    /**
     * Overwritten by each bandwidth sample, so it holds only the most recent estimate, not an
     * average.
     */
    var bitrateEstimate = 0L
        private set
    private var mediaUrl: MediaUrl? = null
    /**
     * Returns 0 until bindProgress supplies the player's position source.
     */
    private var progress: () -> Long = { 0L }
    private var requestTime = 0L
    private var active = false

    fun setMediaUrlRequestTime(time: Long) {
        requestTime = time
    }

    fun bindProgress(mediaUrl: MediaUrl, progress: () -> Long) {
        this.mediaUrl = mediaUrl
        this.progress = progress
    }

    fun isActive(): Boolean = active

    fun onAssetChanged(time: Long, asset: ShortAsset) {
        active = true
        events += "asset ${asset.id}"
    }

    fun onStreamPrepared() {
        events += "prepared ${mediaUrl?.url}"
    }

    fun onReady(position: Long, paused: Boolean) {
        events += if (paused) "ready-paused $position" else "ready $position"
    }

    fun onBuffering(position: Long) {
        events += "buffering $position"
    }

    fun onPause(position: Long) {
        events += "pause $position"
    }

    fun onResume(position: Long) {
        events += "resume $position"
    }

    fun onSeekStarted() {
        events += "seek ${progress()}"
    }

    fun onStopped(position: Long) {
        active = false
        events += "stop $position"
    }

    fun onError(translatedLabel: String?, errorOSD: OSDData?) {
        events += "error ${errorOSD?.errorCode} $translatedLabel"
    }

    override fun onBandwidthSample(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) {
        this.bitrateEstimate = bitrateEstimate
    }
}
