/*
 * Wires offline downloading and playback of downloaded media into the singleton Hilt graph. One
 * SimpleCache and one DatabaseProvider are shared by the DownloadManager and by a read-only
 * CacheDataSource factory. The manager fills the cache through the HTTP factory. ExoPlayer reads
 * through the read-only factory, so cached content plays locally and missing data is fetched
 * without being written back. Building the HTTP factory also installs a process-wide cookie
 * handler and applies the user agent made from the app name and version. Shared flows for
 * connectivity, events, progress and status are provided as singletons.
 */
package app.download.module

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import app.norvator.tv.norvator.model.common.AppName
import app.norvator.tv.norvator.model.player.MediaParametersFactory
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import download.repository.DownloadApi
import download.repository.DownloadRepository
import download.repository.DownloadRepositoryImpl
import download.support.BooleanStateFlow
import download.support.DownloadBandwidthMeter
import download.support.DownloadEntryFlow
import download.support.DownloadModelFlow
import download.support.DownloadNotifier
import download.support.ProgressMapFlow
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Executors
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import tv.norvator.download_to_go.exoplayer.model.DownloadStatus
import tv.norvator.download_to_go.exoplayer.model.TrackController

@Module
@InstallIn(SingletonComponent::class)
class DownloadModule {

    /**
     * Downloads live in a "downloads" folder in external app storage. If getExternalFilesDir
     * throws or returns null, internal filesDir is used instead. NoOpCacheEvictor means nothing is
     * removed until deleted explicitly. The binding is a singleton because SimpleCache locks its
     * folder, and a second instance on the same folder fails.
     */
    @Provides
    @Singleton
    fun createDownloadCache(
        application: Application,
        database: DatabaseProvider
    ): SimpleCache =
        SimpleCache(
            File(
                try {
                    application.getExternalFilesDir(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: application.filesDir,
                "downloads"
            ), NoOpCacheEvictor(), database
        )

    @Provides
    @Singleton
    fun provideConnectivityFlow(): BooleanStateFlow {
        // Connectivity is reported as false until something updates the flow.
        return BooleanStateFlow(MutableStateFlow(false))
    }

    @Provides
    @Singleton
    fun provideDownloadManager(
        application: Application,
        database: DatabaseProvider,
        simpleCache: SimpleCache,
        defaultHttpDataSourceFactory: DefaultHttpDataSource.Factory
    ): DownloadManager {
        // Uses the same cache and database as the player path, so finished downloads are what
        // playback reads. The fixed pool of six threads runs the download work.
        return DownloadManager(
            application,
            database,
            simpleCache,
            defaultHttpDataSourceFactory,
            Executors.newFixedThreadPool(6)
        )
    }

    @Provides
    @Singleton
    fun provideEventFlow(): DownloadModelFlow {
        // The flow has no replay and no buffer. Events emitted with no collector are dropped, and
        // emit suspends until the current collectors take each value.
        return DownloadModelFlow(MutableSharedFlow())
    }

    @Provides
    @Singleton
    fun provideDownloadNotificationHelper(application: Application): DownloadNotificationHelper {
        // Every notification this helper builds goes to the CHANNEL_ID channel.
        return DownloadNotificationHelper(application, CHANNEL_ID)
    }

    @Provides
    @Singleton
    fun provideDownloadsMapFlow(): ProgressMapFlow {
        // The progress map starts empty, and as a StateFlow it hands its current value to each new
        // collector at once.
        return ProgressMapFlow(MutableStateFlow(mapOf()))
    }

    @Provides
    @Singleton
    fun provideDownloadStateFlow(): DownloadEntryFlow {
        // Seeded with UNKNOWN status so collectors receive a value before any download reports its
        // own state.
        return DownloadEntryFlow(
            MutableStateFlow(
                "" to DownloadStatus.UNKNOWN
            )
        )
    }

    @Singleton
    @Provides
    fun provideDownloadRepository(
        downloadApi: DownloadApi,
        mediaParametersFactory: MediaParametersFactory,
        downloadNotifier: DownloadNotifier
    ): DownloadRepository {
        return DownloadRepositoryImpl(
            downloadApi,
            mediaParametersFactory,
            downloadNotifier
        )
    }

    @Provides
    @Singleton
    fun provideDatabaseProvider(application: Application): DatabaseProvider {
        // This one instance backs both the cache index and the DownloadManager's download index.
        return StandaloneDatabaseProvider(application)
    }

    @Provides
    @Singleton
    fun provideExoPlayer(
        application: Application,
        renderersFactory: DefaultRenderersFactory,
        trackController: TrackController,
        bandwidthMeter: DownloadBandwidthMeter,
        readOnlyDataSourceFactory: CacheDataSource.Factory,
        loadControl: LoadControl,
        analyticsCollector: AnalyticsCollector
    ): ExoPlayer {
        // The media source factory wraps the read-only cache factory, so downloaded items play
        // from the cache. Track selection comes from the shared TrackController.
        return ExoPlayer.Builder(
            application,
            renderersFactory,
            DefaultMediaSourceFactory(readOnlyDataSourceFactory),
            trackController.trackSelector,
            loadControl,
            bandwidthMeter,
            analyticsCollector
        ).build()
    }

    @Provides
    @Singleton
    fun provideHttpDataSourceFactory(
        userAgent: String
    ) = CookieManager().apply {
        // Setting the default CookieHandler affects the whole process. HttpURLConnection consults
        // it, so cookies from origin servers are kept for later requests. The singleton scope
        // makes this happen once.
        cookiePolicy = CookiePolicy.ACCEPT_ORIGINAL_SERVER
        CookieHandler.setDefault(this)
    }.let {
        DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
    }

    /**
     * With the write sink set to null, cache misses during playback are streamed from the HTTP
     * upstream but never stored in the download cache.
     */
    @Provides
    @Singleton
    fun provideCacheDataSourceFactory(
        simpleCache: SimpleCache,
        defaultHttpDataSourceFactory: DefaultHttpDataSource.Factory
    ) = CacheDataSource.Factory()
        .setCache(simpleCache)
        .setUpstreamDataSourceFactory(defaultHttpDataSourceFactory)
        .setCacheWriteDataSinkFactory(null) // read only

    /**
     * The result has the form "<appName>/<versionName> (Linux;Android <release>)
     * ExoPlayerLib/<library version>". As an unqualified String binding, it is what any injected
     * String receives, including the userAgent parameter of the HTTP factory.
     */
    @Provides
    @Singleton
    fun buildUserAgent(
        application: Application,
        appName: AppName
    ): String {
        return application.applicationContext.let {
            val packageName = it.packageName
            var version: String
            try {
                version = (it.packageManager.getPackageInfo(packageName, 0).versionName)
            } catch (ex: PackageManager.NameNotFoundException) {
                // The version falls back to "?" when the package lookup fails, so a user agent is
                // still produced.
                version = "?"
            }
            (appName.appName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE
                    + ") ExoPlayerLib/" + ExoPlayerLibraryInfo.VERSION)
        }
    }

    companion object {
        private const val CHANNEL_ID = "dtg"
    }
}
