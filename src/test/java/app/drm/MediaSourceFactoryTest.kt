/*
 * Robolectric tests of MediaSourceFactory: the stream type string picks HLS, DASH or progressive
 * sources, and subtitles are merged into the source unless playback is recovering from a period
 * count mismatch.
 */
package app.drm

import app.norvator.tv.norvator.model.player.SubtitleType
import app.norvator.tv.norvator.model.player.TvApiSubtitles
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import download.support.NorvatorBandwidthMeter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.control.PlaybackController

@RunWith(RobolectricTestRunner::class)
class MediaSourceFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val meter = NorvatorBandwidthMeter(null, null)
    private val srt = TvApiSubtitles("http://127.0.0.1:1/nl.srt", "nl", SubtitleType.SRT)
    private val vtt = TvApiSubtitles("http://127.0.0.1:1/en.vtt", "en", SubtitleType.WebVTT)

    /**
     * createMediaSource is called under runBlocking. The type string first goes through
     * getVideoType.
     */
    private fun source(mediaType: String, subtitles: List<TvApiSubtitles>? = null, recover: PlaybackController.RecoverReason? = null) = runBlocking {
        MediaSourceFactory.createMediaSource(context, "http://127.0.0.1:1/stream", MediaSourceFactory.getVideoType(mediaType), "http://127.0.0.1:1/licence", meter, subtitles, recover)
    }

    @Test
    fun theStreamTypeChoosesTheMediaSource() {
        assertTrue(source("HLS") is HlsMediaSource)
        assertTrue(source("DASH") is DashMediaSource)
        assertTrue(source("MP4") is ProgressiveMediaSource)
        // Lower-case "hls" gives a progressive source, so matching the type is case-sensitive and
        // an unmatched type ends up progressive.
        assertTrue(source("hls") is ProgressiveMediaSource)
    }

    @Test
    fun subtitlesAreMergedUnlessRecoveringFromAPeriodMismatch() {
        assertTrue(source("HLS", listOf(srt, vtt)) is MergingMediaSource)
        // Recovering from PERIOD_COUNT_MISMATCH leaves out the subtitles, and an empty list adds
        // none, so both give the bare HLS source.
        assertTrue(source("HLS", listOf(srt), PlaybackController.RecoverReason.PERIOD_COUNT_MISMATCH) is HlsMediaSource)
        assertTrue(source("HLS", emptyList()) is HlsMediaSource)
    }
}
