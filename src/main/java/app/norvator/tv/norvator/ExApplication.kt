package app.norvator.tv.norvator

import android.app.Application
import app.prefs.AppPreferences
import app.prefs.AppPreferences2
import app.prefs.HttpClientFactory
import flavor.FlavorConstants
import flavor.FlavorConstantsImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import translation.Translator
import useragent.SettingsStore

/**
 * The app's start. It builds the app's objects itself, by hand, and offers them through its one
 * companion object, [AppHolder]: `ExApplication.x` and `ExApplication.AppHolder.x` name the same.
 */
class ExApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /** The texts of the user's language, for the dialogs. */
    val strings: Translator get() = translator

    companion object AppHolder {
        lateinit var instance: ExApplication
            private set

        val flavorConstants: FlavorConstants by lazy { FlavorConstantsImpl() }
        val translator: Translator by lazy { Translator() }

        val sharedPrefs: AppPreferences by lazy { AppPreferences2(instance, flavorConstants) }

        val httpClient: OkHttpClient by lazy {
            HttpClientFactory.createClient(
                instance,
                useCache = false,
                followRedirects = true,
                debugMode = false,
                loggingInterceptor = Interceptor { it.proceed(it.request()) },
                tokenInterceptor = SettingsStore()
            )
        }

        /** The TV API: each area's Retrofit interface is made from it (`retrofit.create(...)`). */
        val retrofit: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(flavorConstants.defaultEndpoint())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
