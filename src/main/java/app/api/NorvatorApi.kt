package app.api

import app.norvator.tv.norvator.ds.models.favourite.FavouriteUpdate
import app.norvator.tv.norvator.model.login.SSOToken
import app.norvator.tv.norvator.model.login.TvApiLoginResult
import app.norvator.tv.norvator.model.tvapi.DeviceProfileResponse
import app.norvator.tv.norvator.model.tvapi.Settings
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortChannel
import app.norvator.tv.norvator.model.tvapi.provision.LoginParameters
import app.norvator.tv.norvator.model.tvapi.provision.ProvisionResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The TV API's calls. */
interface NorvatorApi {
    /** Starts the session API's session; the backend answers with its session cookie. */
    @POST("session")
    suspend fun startSession(@Body device: Map<String, String>): JsonObject

    @POST("pairing")
    suspend fun pair(@Body device: Map<String, String>): SSOToken

    @GET("provision")
    suspend fun provision(): ProvisionResponse

    @PUT("provision")
    suspend fun setProvisioningEnabled(@Body enabled: Map<String, Boolean>): ProvisionResponse

    @POST("login")
    suspend fun login(@Body parameters: LoginParameters): TvApiLoginResult

    @GET("profile")
    suspend fun deviceProfile(): DeviceProfileResponse

    @GET("translations/{language}")
    suspend fun getTranslations(@Path("language") language: String): JsonObject

    @GET("channels")
    suspend fun channels(): List<ShortChannel>

    @GET("assets/{id}")
    suspend fun getAsset(@Path("id") id: String): ShortAsset

    @POST("assets/{id}/mediaurl")
    suspend fun getMediaUrl(@Path("id") id: String, @Body request: MediaParametersRequest): MediaUrl

    @POST("bookmarks/remove")
    suspend fun removeBookmarks(@Body ids: List<String>): JsonObject

    @POST("favourites")
    suspend fun updateFavourites(@Body update: FavouriteUpdate): JsonObject

    @POST("reminders/remove")
    suspend fun removeReminders(@Body ids: List<String>): JsonObject

    @POST("markers/remove")
    suspend fun removeMarkers(@Body ids: List<String>): JsonObject

    @DELETE("recordings/{id}")
    suspend fun deleteRecording(@Path("id") id: String): JsonObject

    @GET("members")
    suspend fun members(): List<JsonObject>

    @DELETE("members/{id}")
    suspend fun removeMember(@Path("id") id: String): JsonObject

    @GET("settings")
    suspend fun settings(): Settings

    @PUT("settings/parental")
    suspend fun updateParentalSettings(@Body settings: JsonObject): Settings
}
