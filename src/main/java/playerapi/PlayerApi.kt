package playerapi

import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The TV API's asset and playback calls. */
interface PlayerApi {
    @GET("assets/{id}")
    suspend fun getAsset(@Path("id") id: String): ShortAsset

    @POST("assets/{id}/mediaurl")
    suspend fun getMediaUrl(@Path("id") id: String, @Body request: MediaParametersRequest): MediaUrl
}
