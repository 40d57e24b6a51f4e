package app.translation

import app.api.NorvatorApi
import app.navigation.ui.CoroutineRunner
import app.norvator.tv.norvator.ds.models.favourite.FavouriteUpdate
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** The TV API's content calls, each as a [Result]. */
class Transaction(private val api: NorvatorApi) {
    suspend fun getAsset(id: String): Result<ShortAsset> = CoroutineRunner.run { api.getAsset(id) }

    suspend fun getMediaUrl(id: String, request: MediaParametersRequest): Result<MediaUrl> =
        CoroutineRunner.run { api.getMediaUrl(id, request) }

    suspend fun removeBookmarks(ids: List<String>) = CoroutineRunner.run { api.removeBookmarks(ids) }

    suspend fun updateFavourites(update: FavouriteUpdate) = CoroutineRunner.run { api.updateFavourites(update) }

    suspend fun removeReminders(ids: List<String>) = CoroutineRunner.run { api.removeReminders(ids) }
}
