package app.translation

import app.navigation.ui.CoroutineRunner
import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import playerapi.PlayerApi

/** The TV API's calls, each turned into a [Result]. */
class Transaction(private val playerApi: PlayerApi) {
    suspend fun getAsset(id: String): Result<ShortAsset> = CoroutineRunner.run { playerApi.getAsset(id) }

    suspend fun getMediaUrl(id: String, request: MediaParametersRequest): Result<MediaUrl> =
        CoroutineRunner.run { playerApi.getMediaUrl(id, request) }
}
