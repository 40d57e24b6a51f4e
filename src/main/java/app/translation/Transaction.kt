/*
 * Wraps NorvatorApi calls in CoroutineRunner.run so each yields a Result rather than a raw
 * response. Some convert the response with toModel or toShortAsset inside that block, so the
 * conversion runs within the same run call.
 */
package app.translation

import app.api.NorvatorApi
import app.navigation.ui.CoroutineRunner
import app.norvator.tv.norvator.ds.models.favourite.FavouriteUpdate
import app.norvator.tv.norvator.model.discovery.DiscoveryPageData
import app.norvator.tv.norvator.model.tvapi.NextAssetsModel
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.QueryParams

/** The TV API's content calls, each as a [Result]. */
class Transaction(private val api: NorvatorApi) {
    suspend fun getAsset(id: String): Result<ShortAsset> = CoroutineRunner.run { api.getAsset(id).toShortAsset() }

    suspend fun getDiscoveryPage(name: String): Result<DiscoveryPageData> = CoroutineRunner.run { api.getDiscoveryPage(name).toModel() }

    /**
     * Uses the same api.getAssets call as getNestedAssets, but fills the query argument and leaves
     * the asset id null.
     */
    suspend fun getNextAssets(query: String, nextAsset: String?, limit: Int): Result<NextAssetsModel> =
        CoroutineRunner.run { api.getAssets(query, null, nextAsset, limit).toModel() }

    /**
     * The reverse of getNextAssets: the asset id is given and the query is null.
     */
    suspend fun getNestedAssets(assetId: String, nextAsset: String?, limit: Int): Result<NextAssetsModel> =
        CoroutineRunner.run { api.getAssets(null, assetId, nextAsset, limit).toModel() }

    suspend fun getMediaUrl(id: String, request: MediaParametersRequest): Result<MediaUrl> =
        CoroutineRunner.run { api.getMediaUrl(id, request) }

    /**
     * Returns the list as the API gives it, without conversion; AssetPagingSource pages with this
     * call.
     */
    suspend fun getShorts(query: String, page: Int, size: Int): Result<List<ShortAsset>> = CoroutineRunner.run { api.getShorts(query, page, size) }

    suspend fun removeBookmarks(ids: List<String>) = CoroutineRunner.run { api.removeBookmarks(ids) }

    suspend fun updateFavourites(update: FavouriteUpdate) = CoroutineRunner.run { api.updateFavourites(update) }

    suspend fun removeReminders(ids: List<String>) = CoroutineRunner.run { api.removeReminders(ids) }

    // The library's calls.
    suspend fun getLibrary(name: String) = CoroutineRunner.run { api.getLibrary(name) }

    suspend fun getLibraryCollection(name: String, owner: String?) = CoroutineRunner.run { api.getLibraryCollection(name, owner) }

    suspend fun getCollectionRows(query: String) = CoroutineRunner.run { api.getCollectionRows(query) }

    /**
     * Only the sort of queryParams is passed on; null queryParams sends a null sort.
     */
    suspend fun getCollectionAssets(query: String, queryParams: QueryParams?, nextAsset: String?, limit: Int) =
        CoroutineRunner.run { api.getCollectionAssets(query, queryParams?.sort, nextAsset, limit).toModel() }

    suspend fun fetchOwners() = CoroutineRunner.run { api.owners() }
}
