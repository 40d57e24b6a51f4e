/*
 * Stand-in for the ad SDK's streaming session (tv.broadpeak.smartlib), which can't be had: only
 * the members the app calls. getURL asks the stream's server for a session (the server answers
 * with a redirect to the session's stream) and reads the ad breaks from the stream's cue points
 * (#EXT-X-CUE-OUT in its HLS playlist); while attached to a player it watches the position and
 * tells the listeners as it enters and leaves each break. Each break holds one ad, skippable
 * after SKIP_AFTER_MS.
 */
package tv.broadpeak.smartlib.session.streaming

import android.os.Handler
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import tv.broadpeak.smartlib.ad.AdBreakData
import tv.broadpeak.smartlib.ad.AdManager
import java.net.HttpURLConnection
import java.net.URL

class StreamingSession(private val uuid: String?) {

    private val customParameters = mutableMapOf<String, String>()
    private var adEventsListener: AdManager.AdEventsListener? = null
    private var adDataListener: AdManager.AdDataListener? = null
    private var advertising = false
    private var player: ExoPlayer? = null
    private var handler: Handler? = null
    @Volatile
    private var breaks: List<AdBreakData> = emptyList()
    private var currentBreak: AdBreakData? = null
    private var skippableSent = false

    /** The ads of the stream, one per break. */
    val adList: List<AdBreakData> get() = breaks

    /** Told of the player's loads; the session has nothing to add to them. */
    val listener: MediaSourceEventListener = object : MediaSourceEventListener {
        override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) = Unit
    }

    fun setCustomParameter(name: String, value: String?) {
        value?.let { customParameters[name] = it }
    }

    fun setAdEventsListener(listener: AdManager.AdEventsListener?) {
        adEventsListener = listener
    }

    fun setAdDataListener(listener: AdManager.AdDataListener?) {
        adDataListener = listener
    }

    fun activateAdvertising() {
        advertising = true
    }

    fun attachPlayer(player: ExoPlayer) {
        this.player = player
        handler = Handler(player.applicationLooper).also { it.post(::watch) }
    }

    fun stopStreamingSession() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        player = null
    }

    /** Opens the session for [url]: the session's stream URL, and its ad breaks to the data listener. */
    fun getURL(url: String): StreamingSessionResult? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        uuid?.let { connection.setRequestProperty("X-Session-UUID", it) }
        val sessionUrl = if (connection.responseCode / 100 == 3) URL(URL(url), connection.getHeaderField("Location")).toString() else url
        connection.disconnect()
        if (advertising) {
            breaks = readCuePoints(sessionUrl)
            val adData = breaks
            handler?.post { adDataListener?.onAdData(adData) } ?: adDataListener?.onAdData(adData)
        }
        StreamingSessionResult(sessionUrl, false)
    } catch (e: Exception) {
        StreamingSessionResult(null, true)
    }

    /** The stream position of a content position, with the ads before it. */
    fun getPositionForPlayback(contentPosition: Long): Long {
        var position = contentPosition
        breaks.sortedBy { it.startPosition }.forEach { if (it.startPosition <= position) position += it.duration }
        return position
    }

    /** The content position of where the player is, without the ads before it. */
    val positionForBookmark: Long
        get() {
            val position = player?.currentPosition ?: 0L
            return position - breaks.sumOf { (position.coerceAtMost(it.startPosition + it.duration) - it.startPosition).coerceAtLeast(0) }
        }

    private fun readCuePoints(playlistUrl: String): List<AdBreakData> {
        val lines = URL(playlistUrl).readText().lines()
        // A multivariant playlist: the cue points are in its first variant's playlist.
        lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }.takeIf { it >= 0 }?.let {
            return readCuePoints(URL(URL(playlistUrl), lines[it + 1].trim()).toString())
        }
        val result = mutableListOf<AdBreakData>()
        var time = 0.0
        lines.forEach { line ->
            when {
                line.startsWith("#EXTINF:") -> time += line.removePrefix("#EXTINF:").substringBefore(',').toDouble()
                line.startsWith("#EXT-X-CUE-OUT:") ->
                    result += AdBreakData((time * 1000).toLong(), (line.removePrefix("#EXT-X-CUE-OUT:").toDouble() * 1000).toLong())
            }
        }
        return result
    }

    private fun watch() {
        val player = player ?: return
        val position = player.currentPosition
        val inBreak = breaks.firstOrNull { position >= it.startPosition && position < it.startPosition + it.duration }
        val listener = adEventsListener
        if (currentBreak != null && inBreak != currentBreak) {
            currentBreak = null
            listener?.onAdEnd()
            listener?.onAdBreakEnd()
        }
        if (inBreak != null && currentBreak == null) {
            currentBreak = inBreak
            skippableSent = false
            listener?.onAdBreakBegin(inBreak.startPosition, inBreak.duration, 1)
            listener?.onAdBegin(inBreak.startPosition, inBreak.duration, null, 1, 1)
        }
        val end = inBreak?.let { it.startPosition + it.duration }
        if (inBreak != null && !skippableSent && position >= inBreak.startPosition + SKIP_AFTER_MS) {
            skippableSent = true
            listener?.onAdSkippable(inBreak.startPosition + SKIP_AFTER_MS, end!!, end)
        }
        handler?.postDelayed(::watch, WATCH_INTERVAL_MS)
    }

    companion object {
        private const val WATCH_INTERVAL_MS = 200L
        private const val SKIP_AFTER_MS = 5000L
    }
}
