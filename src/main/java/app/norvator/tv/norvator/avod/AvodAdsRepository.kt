package app.norvator.tv.norvator.avod

import android.net.Uri
import app.norvator.tv.norvator.extensions.getResult
import app.norvator.tv.norvator.model.avod.AdsDataResponse
import app.norvator.tv.norvator.model.avod.AvodData
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.getData
import app.norvator.tv.norvator.model.tvapi.getNow
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import app.prefs.AppPreferences
import requests.RequestsHelper
import app.navigation.ui.CoroutineRunner

/**
 * Fetches display ads and sends the ad tracker requests.
 */
class AvodAdsRepository(private val okHttpClient: OkHttpClient,
                        private val sharedPrefs: AppPreferences,
                        private val requestsHelper: RequestsHelper,
                        private val gson: Gson) {

    companion object {
        private const val TESTING_URL =
            "https://dev.ads-api.example/v2.2/ads/display?subscriber_id=sub2&device_type=5&device_id=dev2&placement_name=fullscreen&context=Sport"

        private const val SUBSCRIBER_ID = "sid"
        private const val USER_TYPE = "ut"
        private const val DEVICE_TYPE = "dt"
        private const val DEVICE_ID = "did"
        private const val PLACEMENT_NAME = "plc"
        private const val CONTEXT = "ctx"
        private const val BUST = "b"
        private const val HALFPAGE = "halfpage"
        private const val FULLSCREEN = "fullscreen"
        private const val BILLBOARD = "billboard"
        private const val ANONYMOUS = "anonymous"
    }

    /**
     * The context for which ads are requested.
     */
    private fun getContextValue(): String {
        return "discovery"
    }

    /**
     * The identifier for where ads should be displayed. Available types are:
     * - ‘halfpage’
     * - ‘fullscreen’
     * - ‘billboard’
     */
    private fun getPlacementName(): String {
        return FULLSCREEN
    }

    private fun buildAdsUrl(): String? {
        // The display-ad server's URL serves as the base services URL; without it no URL is built and fetchAds
        // returns null.
        val servicesUrl = sharedPrefs.getCastoolaBannersUrl() ?: return null

        val adProfile = when {
            // Without auto-pairing the profile is anonymous; otherwise the subscriber id is used,
            // falling back to the user name.
            sharedPrefs.isAnonymous() -> ANONYMOUS
            else -> sharedPrefs.getUserSubscriberId() ?: sharedPrefs.getUserName()
        }

        // Yields <servicesUrl>/ads/display; the query parameters below are appended in order.
        val uriBuilder = Uri.parse(servicesUrl).buildUpon().appendPath("ads").appendPath("display")

        // Subscriber id, or anonymous
        uriBuilder.appendQueryParameter(SUBSCRIBER_ID, adProfile)

        // The entitlements user type is sent under the USER_TYPE key.
        sharedPrefs.getEntitlementsUserType()?.let { userType ->
            // Add the user type only if there is one
            uriBuilder.appendQueryParameter(USER_TYPE, userType)
        }

        // The device type
        uriBuilder.appendQueryParameter(DEVICE_TYPE, requestsHelper.getDeviceType(false))
            // The device ID
            .appendQueryParameter(DEVICE_ID, requestsHelper.getDeviceId())
            // The placement name
            .appendQueryParameter(PLACEMENT_NAME, getPlacementName())
            // The context for which to show ads in this placement
            .appendQueryParameter(CONTEXT, getContextValue())

        // BUST carries the current getNow() value, so requests made at different times get
        // different URLs.
        uriBuilder.appendQueryParameter(BUST, getNow().toString())

        return uriBuilder
            .build()
            .toString()
    }

    suspend fun fetchAds(): AvodData? {
        // Preference reads and the blocking HTTP call run on the IO dispatcher.
        val responseWrapper = withContext(Dispatchers.IO) {
            // If display ads are switched off, no ads are shown
            if (sharedPrefs.isCastoolaBanneringEnabled().not()) {
                // Returning null here means no ads, the same outcome as a failed request.
                return@withContext null
            }

            val url = buildAdsUrl() ?: return@withContext null

            return@withContext okHttpClient.newCall(
                Request.Builder()
                    .url(url)
                    .get()
                    .build()
            ).getResult<AdsDataResponse>(gson)
        }

        // Nothing is mapped when the result carries no data.
        return responseWrapper?.getData()?.let { AvodDataMapper.map(it) }
    }

    /**
     * URLs are requested one after another, and an exception stops the remaining ones.
     */
    suspend fun sendTrackers(trackUrls: List<String>): Result<Unit> = CoroutineRunner.safeCall {
        // The response body is ignored; closing it releases the connection.
        trackUrls.forEach { url ->
            okHttpClient.newCall(
                Request.Builder()
                    .url(url)
                    .get()
                    .build()
            ).execute().close()
        }
    }
}
