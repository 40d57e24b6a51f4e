package app.norvator.tv.norvator

import android.app.Application
import ads.AdsManager
import app.analytics.AnalyticsTracker
import app.analytics.NoOpAnalyticsTracker
import app.norvator.tv.norvator.model.account.UserDataProvider
import app.norvator.tv.norvator.model.settings.AppSettings
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import app.translation.Transaction
import cast.ChromecastPlayerController
import com.google.android.gms.cast.framework.CastContext
import devices.CastDevicesRepository
import kotlinx.coroutines.MainScope
import mirror.MirrorHandler
import player.control.MirrorPlayerProvider
import playerapi.PlayerApi
import requests.RequestsHelper
import flavor.FlavorConstants
import flavor.FlavorConstantsImpl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import translation.Translator

/**
 * The app's start. It builds the app's objects itself, by hand, and offers them through its one
 * companion object, [AppHolder]: `ExApplication.x` and `ExApplication.AppHolder.x` name the same.
 */
class ExApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object AppHolder {
        lateinit var instance: ExApplication
            private set

        val flavorConstants: FlavorConstants by lazy { FlavorConstantsImpl() }
        val translator: Translator by lazy { Translator() }

        val httpClient: OkHttpClient by lazy { OkHttpClient() }

        /** The TV API: each area's Retrofit interface is made from it (`retrofit.create(...)`). */
        val retrofit: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(flavorConstants.defaultEndpoint())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        // The player's objects
        val appPreferences: AppPreferences by lazy { AppPreferences2(instance, flavorConstants) }
        val analytics: AnalyticsTracker by lazy { NoOpAnalyticsTracker() }
        private val appSettings by lazy { AppSettings() }
        fun getAppSettings(): AppSettings = appSettings
        val transaction: Transaction by lazy { Transaction(retrofit.create(PlayerApi::class.java)) }
        val mirrorHandler: MirrorHandler by lazy { MirrorHandler() }
        val castContext: CastContext? by lazy { runCatching { CastContext.getSharedInstance(instance) }.getOrNull() }
        val mirrorPlayerProvider: MirrorPlayerProvider by lazy {
            MirrorPlayerProvider(
                mirrorHandler, instance, castContext, flavorConstants,
                ChromecastPlayerController(MainScope(), mirrorHandler, transaction, CastDevicesRepository(castContext), castContext)
            )
        }
        /** Made once the player first needs it; it initialises the ad SDK if the device is registered. */
        val adsManager: AdsManager by lazy {
            AdsManager(
                instance, appPreferences,
                UserDataProvider(instance, flavorConstants) { appPreferences.getPairedDeviceName() },
                RequestsHelper(instance), MainScope(), flavorConstants
            ).also { it.initialise() }
        }
    }
}
