/*
 * Declares the TV API's endpoints for Retrofit, which builds the implementation: each suspend
 * function becomes one HTTP request relative to the base URL. @Path values go into the path,
 * @Query values become query parameters, and @Body objects are serialized as JSON by the
 * configured converter. A non-2xx reply makes the call throw retrofit2.HttpException instead of
 * returning; CoroutineRunner.run can catch that and turn it into a Result. Calls typed JsonObject
 * hand back the reply body untyped, for callers that only need success or a loose read.
 */
package app.api

import app.norvator.tv.norvator.ds.models.favourite.FavouriteUpdate
import app.norvator.tv.norvator.model.login.SSOToken
import app.norvator.tv.norvator.model.login.TvApiLoginResult
import app.norvator.tv.norvator.model.tvapi.DeviceProfileResponse
import app.norvator.tv.norvator.model.tvapi.GuideChannel
import app.norvator.tv.norvator.model.tvapi.Settings
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.response.AssetResponse
import app.norvator.tv.norvator.model.tvapi.response.DiscoveryPageResponse
import app.norvator.tv.norvator.model.tvapi.response.NextAssetsResponse
import app.norvator.tv.norvator.model.tvapi.ShortChannel
import app.norvator.tv.norvator.model.tvapi.provision.LoginParameters
import app.norvator.tv.norvator.model.tvapi.provision.ProvisionResponse
import app.settings.ui.Package
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import app.norvator.tv.norvator.model.tvapi.AssetOwner
import app.norvator.tv.norvator.model.tvapi.CollectionAssetsResponse
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.LibraryCollectionRows

/** The TV API's calls. */
interface NorvatorApi {
    /** Starts the session API's session; the backend answers with its session cookie. */
    @POST("session")
    suspend fun startSession(@Body device: Map<String, String>): JsonObject

    /**
     * The map is sent as a JSON object of string fields, and the reply is parsed as an SSOToken.
     */
    @POST("pairing")
    suspend fun pair(@Body device: Map<String, String>): SSOToken

    /**
     * SsoStrategyFactory.authenticationFunctions splits the returned provision's authentication
     * entries by function.
     */
    @GET("provision")
    suspend fun provision(): ProvisionResponse

    /**
     * The single map is sent as a JSON object of Boolean fields, and the reply is read as a
     * ProvisionResponse again.
     */
    @PUT("provision")
    suspend fun setProvisioningEnabled(@Body enabled: Map<String, Boolean>): ProvisionResponse

    /**
     * LoginParameters becomes the whole JSON body.
     */
    @POST("login")
    suspend fun login(@Body parameters: LoginParameters): TvApiLoginResult

    @GET("profile")
    suspend fun deviceProfile(): DeviceProfileResponse

    /** The packages of the user's subscription. */
    @GET("account/packages")
    suspend fun packages(): List<Package>

    /**
     * The language fills the {language} path segment, and the translations come back as an untyped
     * JsonObject.
     */
    @GET("translations/{language}")
    suspend fun getTranslations(@Path("language") language: String): JsonObject

    @GET("channels")
    suspend fun channels(): List<ShortChannel>

    /**
     * The day is sent as an Int query parameter.
     */
    @GET("guide")
    suspend fun guide(@Query("day") day: Int): List<GuideChannel>

    /**
     * Retrofit URL-encodes the id before putting it into the path.
     */
    @GET("assets/{id}")
    suspend fun getAsset(@Path("id") id: String): AssetResponse

    @GET("discovery/{name}")
    suspend fun getDiscoveryPage(@Path("name") name: String): DiscoveryPageResponse

    /** A page of a query's assets, or of an asset's nested assets ([parent]), from [nextAsset] on. */
    @GET("assets")
    suspend fun getAssets(
        @Query("query") query: String?, @Query("parent") parent: String?,
        @Query("nextAsset") nextAsset: String?, @Query("limit") limit: Int
    ): NextAssetsResponse

    /**
     * Pages by page number and size, unlike getAssets, which pages by a nextAsset cursor.
     */
    @GET("shorts")
    suspend fun getShorts(@Query("query") query: String, @Query("page") page: Int, @Query("size") size: Int): List<ShortAsset>

    /**
     * A POST with the request as its body returns the media URL for the asset id in the path.
     */
    @POST("assets/{id}/mediaurl")
    suspend fun getMediaUrl(@Path("id") id: String, @Body request: MediaParametersRequest): MediaUrl

    /**
     * Removal sends the ids as a JSON array in a POST body, not as a DELETE, and keeps the reply
     * raw.
     */
    @POST("bookmarks/remove")
    suspend fun removeBookmarks(@Body ids: List<String>): JsonObject

    /**
     * The FavouriteUpdate is the whole body, and the reply is read as raw JSON.
     */
    @POST("favourites")
    suspend fun updateFavourites(@Body update: FavouriteUpdate): JsonObject

    /**
     * Same shape as removeBookmarks: the ids go as a JSON array in a POST body.
     */
    @POST("reminders/remove")
    suspend fun removeReminders(@Body ids: List<String>): JsonObject

    /**
     * Same shape as removeBookmarks: the ids go as a JSON array in a POST body.
     */
    @POST("markers/remove")
    suspend fun removeMarkers(@Body ids: List<String>): JsonObject

    /**
     * Unlike the bulk removals, this deletes one recording with an HTTP DELETE, its id in the
     * path.
     */
    @DELETE("recordings/{id}")
    suspend fun deleteRecording(@Path("id") id: String): JsonObject

    /**
     * Members come back as raw JSON objects, not as a typed model.
     */
    @GET("members")
    suspend fun members(): List<JsonObject>

    /**
     * Removes one member with an HTTP DELETE, its id in the path.
     */
    @DELETE("members/{id}")
    suspend fun removeMember(@Path("id") id: String): JsonObject

    /** The library [name]'s root rows, each naming the collection it opens. */
    @GET("library/{name}")
    suspend fun getLibrary(@Path("name") name: String): List<CollectionRow>

    /** The rows of the library collection [name], of [owner]'s part of it when given. */
    @GET("library/collections/{name}")
    suspend fun getLibraryCollection(@Path("name") name: String, @Query("owner") owner: String?): LibraryCollectionRows

    /** The rows a library query's assets fall into. */
    @GET("library/rows")
    suspend fun getCollectionRows(@Query("query") query: String): List<CollectionRow>

    /** A page of a library query's assets, from [nextAsset] on. */
    @GET("library/assets")
    suspend fun getCollectionAssets(
        @Query("query") query: String, @Query("sort") sort: String?,
        @Query("nextAsset") nextAsset: String?, @Query("limit") limit: Int
    ): CollectionAssetsResponse

    @GET("owners")
    suspend fun owners(): List<AssetOwner>
    @GET("settings")
    suspend fun settings(): Settings

    /**
     * The parental settings go as a raw JsonObject body, and the reply is read as the same
     * Settings type that settings() returns.
     */
    @PUT("settings/parental")
    suspend fun updateParentalSettings(@Body settings: JsonObject): Settings
}
