/*
 * Builds ExoPlayer media sources for the shorts feed through MediaSourceFactory, using the
 * injected bandwidth meter. It attaches event listeners to each source it returns. One Handler and
 * one EventLogger per view model are reused for every source.
 */
package app.shorts

import android.content.Context
import android.os.Handler
import androidx.lifecycle.ViewModel
import app.drm.MediaSourceFactory
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.playback.exo2.EventLogger
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import download.support.NorvatorBandwidthMeter
import tv.broadpeak.smartlib.session.streaming.StreamingSession

class ShortsViewModel(
    private val bandwidthMeter: NorvatorBandwidthMeter,
) : ViewModel() {

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view model, so
     * source events are delivered on that thread.
     */
    private val handler = Handler()

    private val eventLogger: EventLogger = EventLogger()

    suspend fun resolveMediaSource(
        mediaUrl: MediaUrl,
        streamURL: String,
        session: StreamingSession?,
        context: Context,
    ): MediaSource {
        val videoType = MediaSourceFactory.getVideoType(mediaUrl.mediaType)
        // When there is no DRM data, an empty license URL is passed on.
        val drmLicenseUrl = mediaUrl.drm?.licenseUrl ?: ""

        return MediaSourceFactory.createMediaSource(
            context,
            streamURL,
            videoType,
            drmLicenseUrl,
            bandwidthMeter,
            mediaUrl.subtitles
        ).apply {
            addEventListener(handler, eventLogger)

            // The session's listener is attached only when it implements MediaSourceEventListener.
            // A null session or any other listener type adds nothing.
            val listener = session?.listener
            if (listener is MediaSourceEventListener) {
                addEventListener(handler, listener)
            }
        }
    }

}
