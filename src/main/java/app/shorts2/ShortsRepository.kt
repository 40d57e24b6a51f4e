/*
 * Supplies paged short-video assets and prepares each one for playback. getPagedShorts builds a
 * Pager whose AssetPagingSource receives the query, _assetFlow and a lambda calling the callback's
 * invalidate, and its flow is cached in a main-dispatcher scope owned by the repository.
 * loadPlayback fetches a media URL and fresh asset data, resolves a media source through the
 * callback and returns a new ShortPlayback. Creating, muting, stopping and releasing the player
 * are passed through to PlayerProvider.
 */
package app.shorts2

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.norvator.tv.norvator.model.common.expireIn
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.MediaParametersFactory
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.getData
import app.norvator.tv.norvator.model.tvapi.getNow
import app.translation.Transaction
import com.google.android.exoplayer2.source.MediaSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import shortsplayer.PlayerDelegate
import shortsplayer.ShortPlayback
import shortsplayer.ShortsPlayer
import tv.broadpeak.smartlib.session.streaming.StreamingSession

class ShortsRepository(
    private val transaction: Transaction,
    private val mediaParametersFactory: MediaParametersFactory,
    private val playerProvider: PlayerProvider
) {

    companion object {
        private const val SHORTS_PAGE_SIZE = 10
        /**
         * Fallback passed to expireIn when the media URL's DRM data is null or has no
         * refreshAfter.
         */
        private const val DRM_EXPIRATION_TIME = 300
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others, including the
     * cached paging flow.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * With no replay buffer, values emitted while nobody collects assetFlow are not seen by later
     * collectors.
     */
    private val _assetFlow = MutableSharedFlow<List<ShortAsset>>()
    val assetFlow: SharedFlow<List<ShortAsset>> = _assetFlow

    /**
     * Creates paging flow
     */
    private fun createPagingFlow(
        query: String,
        callback: PlaybackCallback,
        scope: CoroutineScope
    ): Flow<PagingData<ShortAsset>> {
        // The factory lambda runs again on each invalidation, creating a new AssetPagingSource
        // with the same query and callback.
        return Pager(
            config = PagingConfig(pageSize = SHORTS_PAGE_SIZE),
            pagingSourceFactory = {
                AssetPagingSource(transaction, query, _assetFlow,{ callback.invalidate() }, SHORTS_PAGE_SIZE)
            }
        ).flow.cachedIn(scope)
    }

    /**
     * Releases the player
     */
    fun releasePlayer() {
        playerProvider.release()
    }

    /**
     * Creates player delegate
     */
    fun createPlayer(currentPlayer: ShortsPlayer, assetMedia: AssetMediaUrl): PlayerDelegate {
        return playerProvider.createPlayer(currentPlayer, assetMedia)
    }

    /**
     * Loads the playback for given position
     */
    suspend fun loadPlayback(
        shortPlayback: ShortPlayback,
        position: Int,
        playWhenReady: Boolean,
        callback: PlaybackCallback
    ): ShortPlayback {
        // The fetching flag is set on the incoming playback object, not on the one returned.
        shortPlayback.setFetching(true)
        // apiTotalTimeInMillis measures only the getMediaUrl call, because it is taken before the
        // asset refetch.
        val then = getNow()

        val assetId = shortPlayback.asset.id
        val result = transaction.getMediaUrl(assetId, mediaParametersFactory.mediaParametersRequest).getData()

        // If getMediaUrl(...).getData() is null, the result is a copy of the input with isForLogin
        // set to true.
        val playback = result?.let {
            Log.e("shorts", "getMediUrl success position= " + position)
            val apiTime = getNow() - then
            val player: ShortsPlayer? = playerProvider.getPlayer(position)

            val assetMedia =
                AssetMediaUrl(result, shortPlayback.asset, false, 0L, false,shortPlayback.playbackOptions,  PlayerStartingPoint.SHORTS)

            // If the asset refetch returns null, the original asset is kept.
            val updatedAsset = transaction.getAsset(shortPlayback.asset.id).getData()
            val streamURL = it.url
            // Both the resolved MediaSource and the media URL get expireIn with refreshAfter, or
            // with DRM_EXPIRATION_TIME when that is absent. A null MediaSource leaves mediaSource
            // null.
            val drmSession = callback.resolveMediaSource(it, streamURL, null)?.let { mediaSource ->
                mediaSource.expireIn(it.drm?.refreshAfter ?: DRM_EXPIRATION_TIME)
            }

            ShortPlayback(
                asset = updatedAsset ?: shortPlayback.asset,
                progressViewModel = shortPlayback.progressViewModel,
                mediaUrl = it.expireIn(it.drm?.refreshAfter ?: DRM_EXPIRATION_TIME),
                apiTotalTimeInMillis = apiTime,
                mediaSource = drmSession,
                player = player,
                startMedia = assetMedia,
                streamUrl = streamURL,
                playWhenReady = playWhenReady
            )
        } ?: shortPlayback.copy(isForLogin = true)

        shortPlayback.setFetching(false)
        return playback
    }

    /**
     * Provides paged shorts flow
     */
    fun getPagedShorts(query: String, callback: PlaybackCallback) = createPagingFlow(query, callback, scope)

    /** Sets mute state of the player */
    fun setMuted(muteOn: Boolean) {
        playerProvider.setMuted(muteOn)
    }

    /**
     * Stops playback
     */
    fun stopPlayback() {
        playerProvider.stop()
    }


    /**
     * Implemented by the caller. resolveMediaSource turns a media URL into an ExoPlayer
     * MediaSource or null, and invalidate is wrapped in the lambda handed to each
     * AssetPagingSource.
     */
    interface PlaybackCallback{
        suspend fun resolveMediaSource(mediaUrl: MediaUrl, streamURL: String, session: StreamingSession?): MediaSource?
        fun invalidate()
    }
}
