package app.drm

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.norvator.tv.norvator.model.player.SubtitleType
import app.norvator.tv.norvator.model.player.TvApiSubtitles
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.MimeTypes
import download.support.NorvatorBandwidthMeter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.streamgroup.canaldigital.R
import player.control.PlaybackController
import subtitles.SubtitlesFromBytes
import tv.norvator.download_to_go.exoplayer.model.DownloadedSubtitle
import java.util.UUID

/**
 * Factory for creating ExoPlayer MediaSource instances.
 *
 * Responsible for creating media sources with DRM support, subtitles, and data source configuration:
 * - Media source creation (DASH, HLS, Progressive)
 * - DRM session management
 * - Subtitle handling (SRT, WebVTT, downloaded)
 * - Data source factory configuration
 */
object MediaSourceFactory {

    /** HLS video type constant */
    private const val VIDEO_TYPE_HLS = 1
    /** DASH video type constant */
    private const val VIDEO_TYPE_DASH = 16
    /** Unspecified video type constant */
    private const val VIDEO_TYPE_UNSPECIFIED = 2
    /** HLS MIME type constant */
    private const val MIME_TYPE_HLS = "application/x-mpegURL"
    /** DASH MIME type constant */
    private const val MIME_TYPE_DASH = "application/dash+xml"

    /** Dummy DRM session manager, used when DRM is not supported */
    private val dummySessionManager: DrmSessionManager = DrmSessionManager.getDummyDrmSessionManager()

    /**
     * Build a DRM session manager for the specified UUID and configuration.
     *
     * @param uuid The DRM scheme UUID
     * @param licenseUrl The DRM license server URL
     * @param bandwidthMeter Bandwidth meter for tracking
     * @param userAgent User agent string
     * @param shouldUseL3Workaround Whether to force L3 security level
     * @return Configured DrmSessionManager
     */
    private fun buildDrmSessionManager(
        uuid: UUID,
        licenseUrl: String,
        bandwidthMeter: NorvatorBandwidthMeter,
        userAgent: String,
        shouldUseL3Workaround: Boolean
    ): DrmSessionManager {
        // The license requests use the same HTTP factory as media, so they carry the same user
        // agent and are reported to bandwidthMeter.
        val httpDataSourceFactory = createHttpDataSourceFactory(bandwidthMeter, userAgent)
        val drmCallback = HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory)

        // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device lacks this
        // scheme. acquireDrmSessionManager catches it and falls back to the dummy manager. The
        // security level is set here, on this one instance, before any session is opened on it.
        val mediaDrm = FrameworkMediaDrm.newInstance(uuid)
        if (shouldUseL3Workaround) {
            // L3 security level is lower compared to L1
            mediaDrm.setPropertyString("securityLevel", "L3")
        }

        // The provider hands the session manager this exact configured instance, with its one
        // reference, so the manager's release frees it. The L3 property set above therefore only
        // takes effect because that same object is used for the sessions.
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, ExoMediaDrm.Provider { mediaDrm })
            .setMultiSession(true)
            .build(drmCallback)
    }

    /**
     * Create HTTP data source factory.
     *
     * @param bandwidthMeter Bandwidth meter for tracking
     * @param userAgent User agent string
     * @return Configured HTTP data source factory
     */
    private fun createHttpDataSourceFactory(
        bandwidthMeter: NorvatorBandwidthMeter,
        userAgent: String
    ): HttpDataSource.Factory {
        // Every transfer through this factory is reported to bandwidthMeter, whatever
        // useBandwidthMeter says in createDataSourceFactory.
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)
    }

    /**
     * Create a media source for downloaded (offline) subtitles.
     *
     * @param data DownloadedSubtitle containing language and byte data
     * @return SingleSampleMediaSource for the subtitle
     */
    private fun createDownloadedSubtitleSource(data: DownloadedSubtitle): SingleSampleMediaSource {
        // The sample data comes from data.bytes through this factory, not from the network.
        // Duration is C.TIME_UNSET because the subtitle length is not known up front.
        return SingleSampleMediaSource.Factory(SubtitlesFromBytes(data.bytes))
            .createMediaSource(
                MediaItem.SubtitleConfiguration.Builder(Uri.parse(""))
                    .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                    .setLanguage(data.language)
                    .build(),
                C.TIME_UNSET
            )
    }

    /**
     * Create a media source for remote TV API subtitles.
     *
     * @param sub TvApiSubtitles containing URL and language
     * @param mediaDataSourceFactory Data source factory for fetching subtitles
     * @return SingleSampleMediaSource for the subtitle
     */
    private fun createTvSubtitleSource(
        sub: TvApiSubtitles,
        mediaDataSourceFactory: DataSource.Factory
    ): SingleSampleMediaSource {
        return SingleSampleMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(
                MediaItem.SubtitleConfiguration.Builder(Uri.parse(sub.url))
                    .setMimeType(getSubtitleMimeType(sub))
                    .setLanguage(sub.language)
                    .build(),
                C.TIME_UNSET
            )
    }

    /**
     * Acquire a DRM session manager for the given configuration.
     *
     * Runs in IO dispatcher to prevent blocking the main thread.
     *
     * @param drmLicenseUrl The DRM license server URL
     * @param drmSchemeUuid The DRM scheme UUID
     * @param bandwidthMeter Bandwidth meter for tracking
     * @param userAgent User agent string
     * @param shouldUseL3Workaround Whether to use L3 security level
     * @return DrmSessionManager (or dummy manager if DRM not supported)
     */
    private suspend fun acquireDrmSessionManager(
        drmLicenseUrl: String,
        drmSchemeUuid: UUID,
        bandwidthMeter: NorvatorBandwidthMeter,
        userAgent: String,
        shouldUseL3Workaround: Boolean
    ): DrmSessionManager {
        // Building the manager can block, so it runs on the IO dispatcher. Only
        // UnsupportedDrmException is turned into the fallback; every other exception reaches the
        // caller.
        return withContext(Dispatchers.IO) {
            try {
                buildDrmSessionManager(
                    uuid = drmSchemeUuid,
                    licenseUrl = drmLicenseUrl,
                    bandwidthMeter = bandwidthMeter,
                    userAgent = userAgent,
                    shouldUseL3Workaround = shouldUseL3Workaround
                )
            } catch (unsupportedDrmException: UnsupportedDrmException) {
                // No license requests are made through this manager, so DRM-protected tracks
                // cannot be decrypted with it.
                dummySessionManager
            }
        }
    }

    /**
     * Create a MediaItem for the given stream URL and MIME type.
     *
     * Common configuration for all media sources:
     * - Sets URI from streamUrl
     * - Configures Widevine DRM
     * - Enables multi-session support
     * - Optionally sets MIME type
     *
     * @param streamUrl The stream URL
     * @param mimeType Optional MIME type
     * @return Configured MediaItem
     */
    private fun createMediaItem(
        streamUrl: String,
        mimeType: String? = null
    ): MediaItem {
        // Every item, HLS and progressive included, carries a Widevine configuration with
        // multi-session, matching setMultiSession(true) on the DASH session manager.
        val builder = MediaItem.Builder()
            .setUri(Uri.parse(streamUrl))
            .setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setMultiSession(true)
                    .build()
            )

        // Progressive items pass null and get no explicit MIME type.
        if (mimeType != null) {
            builder.setMimeType(mimeType)
        }

        return builder.build()
    }

    /**
     * Attach downloaded subtitles to the media source.
     *
     * Merges the main media source with downloaded subtitle sources.
     *
     * @param mainMediaSource The main media source (video/audio)
     * @param downloadedSubtitles List of downloaded subtitle data
     * @return MergingMediaSource combining main source and subtitles
     */
    private fun attachDownloadedSubtitles(
        mainMediaSource: MediaSource,
        downloadedSubtitles: List<DownloadedSubtitle>?
    ): MediaSource {
        // With no subtitles, the main source is returned as is, rather than being wrapped in a
        // merge with a single child.
        if (downloadedSubtitles.isNullOrEmpty()) {
            return mainMediaSource
        }

        val content = mutableListOf<MediaSource>()
        content.add(mainMediaSource)

        downloadedSubtitles.forEach {
            content.add(createDownloadedSubtitleSource(it))
        }

        // As with streamed subtitles, every source merged here must report the same number of
        // periods as the main source.
        return MergingMediaSource(*content.toTypedArray())
    }

    /**
     * Get the MIME type for a TV API subtitle.
     *
     * Maps subtitle type to MIME type:
     * - SRT -> MimeTypes.APPLICATION_SUBRIP
     * - WebVTT -> MimeTypes.TEXT_VTT
     *
     * @param sub TvApiSubtitles
     * @return MIME type string
     */
    private fun getSubtitleMimeType(sub: TvApiSubtitles): String {
        // This when is an expression, so adding a SubtitleType value makes this function fail to
        // compile until the new type is mapped.
        return when (sub.type) {
            SubtitleType.SRT -> MimeTypes.APPLICATION_SUBRIP
            SubtitleType.WebVTT -> MimeTypes.TEXT_VTT
        }
    }

    /**
     * Attach TV API subtitles (SRT only) to the media source.
     *
     * Merges the main media source with subtitle sources.
     * Only SRT subtitles are attached.
     * Subtitles are not merged if there's a period count mismatch.
     *
     * @param mainMediaSource The main media source (video/audio)
     * @param subtitles List of TvApiSubtitles from the asset
     * @param mediaDataSourceFactory Data source factory for fetching subtitles
     * @param recoverReason Reason for playback recovery (if any)
     * @return MergingMediaSource combining main source and subtitles, or main source only
     */
    private fun attachSrtSubtitles(
        mainMediaSource: MediaSource,
        subtitles: List<TvApiSubtitles>?,
        mediaDataSourceFactory: DataSource.Factory,
        recoverReason: PlaybackController.RecoverReason?
    ): MediaSource {
        // Subtitles are skipped when recovering from a period count mismatch
        // between the video and subtitle tracks
        if (subtitles.isNullOrEmpty() || recoverReason == PlaybackController.RecoverReason.PERIOD_COUNT_MISMATCH) {
            return mainMediaSource
        }

        val content = mutableListOf<MediaSource>()
        content.add(mainMediaSource)
        subtitles.forEach {
            // Only SRT entries are added. With a list that holds only WebVTT, the result is a
            // merge that holds just the main source.
            when (it.type) {
                SubtitleType.SRT -> {
                    content += createTvSubtitleSource(it, mediaDataSourceFactory)
                }
                // WebVTT subtitles are not attached
                SubtitleType.WebVTT -> Unit
            }
        }

        // MergingMediaSource requires every child to expose the same number of periods. When they
        // differ, preparation fails with a period count mismatch, which is why a
        // PERIOD_COUNT_MISMATCH recovery skips subtitles altogether.
        return MergingMediaSource(*content.toTypedArray())
    }

    /**
     * Create a DataSource.Factory for streaming or downloading.
     *
     * @param context Android context
     * @param useBandwidthMeter Whether to enable bandwidth metering
     * @param bandwidthMeter Bandwidth meter for tracking
     * @param userAgent User agent string
     * @return DataSource.Factory configured with HTTP and transfer listeners
     */
    fun createDataSourceFactory(
        context: Context,
        useBandwidthMeter: Boolean,
        bandwidthMeter: NorvatorBandwidthMeter,
        userAgent: String
    ): DataSource.Factory {
        val httpDataSourceFactory = createHttpDataSourceFactory(bandwidthMeter, userAgent)
        // DefaultDataSource sends http and https URIs to httpDataSourceFactory and reads local
        // schemes such as file or asset itself.
        return DefaultDataSource.Factory(context, httpDataSourceFactory).apply {
            // The listener is added on top of the HTTP listener. With false, HTTP transfers are
            // still measured through createHttpDataSourceFactory.
            if (useBandwidthMeter) {
                setTransferListener(bandwidthMeter)
            }
        }
    }

    /**
     * Create a media source from the given configuration.
     *
     * Supports HLS, DASH, and Progressive media types with optional DRM and subtitles.
     *
     * @param context Android context
     * @param streamUrl The stream URL
     * @param videoType Video type (VIDEO_TYPE_HLS, VIDEO_TYPE_DASH, or other for Progressive)
     * @param licenseUrl DRM license server URL
     * @param bandwidthMeter Bandwidth meter for tracking
     * @param subtitles Optional list of TvApiSubtitles
     * @param recoverReason Optional recovery reason for special handling
     * @return Configured MediaSource (DASH, HLS, or Progressive) with DRM and subtitles
     */
    suspend fun createMediaSource(
        context: Context,
        streamUrl: String,
        videoType: Int,
        licenseUrl: String,
        bandwidthMeter: NorvatorBandwidthMeter,
        subtitles: List<TvApiSubtitles>? = null,
        recoverReason: PlaybackController.RecoverReason? = null
    ): MediaSource {
        // The user agent is built once per call and shared by the media, manifest and license
        // requests.
        val userAgent = getUserAgent(context)

        // Create data source factory
        val mediaDataSourceFactory = createDataSourceFactory(
            context = context,
            useBandwidthMeter = true,
            bandwidthMeter = bandwidthMeter,
            userAgent = userAgent
        )

        // L3 is forced only when a playback is being recovered for L3_SECURITY_LEVEL. Any other
        // attempt keeps the device's default security level.
        val shouldUseL3Workaround = recoverReason == PlaybackController.RecoverReason.L3_SECURITY_LEVEL

        // Create media source based on type
        val mainMediaSource: MediaSource = when (videoType) {
            VIDEO_TYPE_HLS -> {
                val mediaItem = createMediaItem(
                    streamUrl = streamUrl,
                    mimeType = MIME_TYPE_HLS
                )
                HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(mediaItem)
            }
            VIDEO_TYPE_DASH -> {
                // Only the DASH branch builds a DRM session manager with the license URL. The HLS
                // and progressive branches set no provider of their own.
                val drmSessionManager = acquireDrmSessionManager(
                    drmLicenseUrl = licenseUrl,
                    drmSchemeUuid = C.WIDEVINE_UUID,
                    bandwidthMeter = bandwidthMeter,
                    userAgent = userAgent,
                    shouldUseL3Workaround = shouldUseL3Workaround
                )
                // This factory is passed as the manifest data source. It
                // still wraps createHttpDataSourceFactory, so its HTTP transfers reach
                // bandwidthMeter anyway.
                val manifestDataSourceFactory = createDataSourceFactory(
                    context = context,
                    useBandwidthMeter = false,
                    bandwidthMeter = bandwidthMeter,
                    userAgent = userAgent
                )
                val mediaItem = createMediaItem(
                    streamUrl = streamUrl,
                    mimeType = MIME_TYPE_DASH
                )
                // The provider ignores the media item, so every item from this factory shares the
                // single manager acquired above. Segments load through mediaDataSourceFactory. The
                // manifest loads through the second factory, built with useBandwidthMeter = false.
                DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                    manifestDataSourceFactory
                )
                    .setDrmSessionManagerProvider { _ -> drmSessionManager }
                    .createMediaSource(mediaItem)
            }
            else -> {
                val mediaItem = createMediaItem(streamUrl = streamUrl)
                ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(mediaItem)
            }
        }

        // Streamed playback takes TvApiSubtitles here; downloaded playback uses
        // attachDownloadedSubtitles instead.
        return attachSrtSubtitles(
            mainMediaSource = mainMediaSource,
            subtitles = subtitles,
            mediaDataSourceFactory = mediaDataSourceFactory,
            recoverReason = recoverReason
        )
    }

    /**
     * Create an offline MediaSource for playing downloaded content.
     *
     * Uses DashMediaSource with a read-only data source for offline playback.
     *
     * @param mediaItem The MediaItem to play
     * @param readOnlyDataSourceFactory Read-only cache data source factory
     * @param subtitles List of downloaded subtitle data
     * @return Configured MediaSource for offline playback
     */
    fun createOfflineMediaSource(mediaItem: MediaItem, readOnlyDataSourceFactory: CacheDataSource.Factory, subtitles: List<DownloadedSubtitle>?): MediaSource {
        // The same read-only cache factory serves both the manifest and the segments, so nothing
        // here goes to the network through a separate source.
        val mediaSource = DashMediaSource.Factory(
            DefaultDashChunkSource.Factory(readOnlyDataSourceFactory),
            readOnlyDataSourceFactory
        )
            .createMediaSource(mediaItem)

        return attachDownloadedSubtitles(mediaSource, subtitles)
    }

    /**
     * Get the user agent string for the app.
     *
     * Format: "AppName/VersionName (Linux;Android Version) ExoPlayerLib/2.19.0"
     *
     * @param context Android context
     * @return User agent string
     */
    fun getUserAgent(context: Context): String {
        val appName = context.getString(R.string.app_name)
        // If the package lookup throws NameNotFoundException, the version becomes "?". A null
        // versionName would print as "null" inside the template.
        val versionName = try {
            val packageName = context.packageName
            context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "?"
        }
        // Example: app name "Player", version "1.4.0", Android 13 gives "Player/1.4.0
        // (Linux;Android 13) ExoPlayerLib/2.19.0".
        return "$appName/$versionName (Linux;Android ${Build.VERSION.RELEASE}) " +
                "ExoPlayerLib/${"2.19.0"}"
    }

    /**
     * Get the video type constant for the given media type string.
     *
     * Maps media type strings to video type constants:
     * - "HLS" -> VIDEO_TYPE_HLS (1)
     * - "DASH" -> VIDEO_TYPE_DASH (16)
     * - other -> VIDEO_TYPE_UNSPECIFIED (2)
     *
     * @param mediaType Media type string
     * @return Video type constant
     */
    fun getVideoType(mediaType: String): Int {
        // The match is exact and case-sensitive: "hls" or "Dash" map to VIDEO_TYPE_UNSPECIFIED.
        // createMediaSource then falls into its else branch and plays the stream as progressive.
        return when (mediaType) {
            "HLS" -> VIDEO_TYPE_HLS
            "DASH" -> VIDEO_TYPE_DASH
            else -> VIDEO_TYPE_UNSPECIFIED
        }
    }
}
