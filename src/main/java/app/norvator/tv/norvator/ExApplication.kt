package app.norvator.tv.norvator

import android.app.Application
import app.api.NorvatorApi
import app.core.ReceiptFlowHandler
import app.norvator.tv.norvator.model.consumable.Consumable
import app.quality.ReceiptVerifier
import app.session.di.SessionInvalidator
import app.session.di.sessionService
import com.google.gson.Gson
import events.EmarsysEvent
import events.EmarsysEventBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import packages.PackagesManager
import payment.PaymentManager
import provision.ProvisionRepository
import provision.SessionProvisionProvider
import scope.AppScope
import zenvoto.ZenvotoModule
import zenvoto.ZenvotoPushHandler
import zenvoto.ZenvotoTracker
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
        zenvotoTracker.initialise(zenvotoCredentialsProvider.getCredentials(flavorConstants.brand), sharedPrefs.isFirebaseEnabled)
        paymentManager
    }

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

        // Push messages and the inbox badge; purchases and receipts.
        private val zenvotoModule = ZenvotoModule()
        val appScope: AppScope by lazy { AppScope() }
        val badgeEvent: MutableStateFlow<Int> by lazy { zenvotoModule.provideBadgeEvent() }
        val zenvotoEventFlow by lazy { MutableStateFlow(Consumable<EmarsysEvent>(null)) }
        /** The id of the user the device is linked to, once known: the push contact follows it. */
        val loginEvent by lazy { MutableStateFlow("") }
        val zenvotoCredentialsProvider by lazy { zenvotoModule.provideCredentialsProvider(fieldId = 4126, appId = "NORVA-TV01") }
        val zenvotoPushHandler: ZenvotoPushHandler by lazy {
            zenvotoModule.provideZenvotoHelper(instance, zenvotoEventFlow, EmarsysEventBuilder(), sharedPrefs,
                badgeEvent, appScope, zenvotoCredentialsProvider, loginEvent)
        }
        val zenvotoTracker: ZenvotoTracker by lazy { zenvotoModule.provideZenvotoTracker(zenvotoPushHandler) }
        val purchaseEvent by lazy { MutableSharedFlow<PaymentManager.PaymentResult?>(replay = 1, extraBufferCapacity = 8) }
        val packagesManager by lazy { PackagesManager() }
        val paymentManager: PaymentManager by lazy {
            val api = retrofit.create(NorvatorApi::class.java)
            val receiptVerifier = ReceiptVerifier(httpClient, Gson(), ProvisionRepository(api, SessionProvisionProvider(api)))
            ReceiptFlowHandler(appScope, receiptVerifier, SessionInvalidator(sessionService), purchaseEvent, packagesManager)
        }
    }
}
