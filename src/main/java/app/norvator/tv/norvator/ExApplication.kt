/*
 * Builds the app's object graph by hand: each app-wide object is a companion property built lazily
 * by perApp, and rebuilt once instance refers to a different ExApplication. onCreate must set
 * instance first, because every builder reads it. Objects reach each other only through these
 * properties. The HTTP client gets the session service's token through lambdas, while the session
 * service itself needs norvatorApi, which is built from retrofit over that client; the lambdas
 * keep that loop from running at construction time. Shared flows such as loginEvent, badgeEvent,
 * markersEvent and deletableEvent carry events between otherwise separate parts.
 */
package app.norvator.tv.norvator

import app.norvator.tv.norvator.avod.AvodAdsRepository
import app.norvator.tv.norvator.model.tvapi.DeletableType
import assets.AssetLabelsProvider
import requests.RequestsHelper
import android.net.ConnectivityManager
import app.quality.MediaParametersProvider
import app.shorts2.PlayerProvider
import app.shorts2.ShortsRepository
import android.Manifest
import android.app.Application
import ads.AdsManager
import app.analytics.AnalyticsTracker
import app.analytics.NoOpAnalyticsTracker
import app.norvator.tv.norvator.model.account.UserDataProvider
import app.norvator.tv.norvator.model.settings.AppSettings
import cast.ChromecastPlayerController
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import castsupport.CastDevicesRepository
import kotlinx.coroutines.MainScope
import mirror.MirrorHandler
import player.control.MirrorPlayerProvider
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.NorvatorApi
import app.settings.ui.BuildInfo
import config.ConfigRepository
import datasource.ShortAssetDataSource
import settings.SettingsManager
import app.cache.CacheCleaner
import app.device.DeviceInfoProvider
import app.di.AppDependencies
import app.di.AppInjector
import app.di.SessionComponent
import app.messages.MessageQueue
import app.navigation.ui.BackOffState
import app.navigation.ui.PlatformProvider
import app.navigation.ui.SessionHandler
import app.navigation.ui.SessionService
import app.navigation.ui.UiStructureMapper
import app.norvator.tv.norvator.stats.errors.ReporterNorvatorHandler
import app.prefs.AppPreferences
import app.prefs.AppPreferencesImpl
import app.prefs.BroadcastIntentMap
import app.prefs.HttpClientFactory
import app.translation.PairingTransaction
import app.translation.TranslationRemoteSource
import app.translation.TranslationSource
import app.translation.Transaction
import app.network.TranslationRequest
import controllers.ProfileController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import network.BaseUrlHelper
import provision.ProvisionRepository
import provision.SessionProvisionProvider
import services.PermissionManager
import flavor.FlavorConstants
import flavor.FlavorConstantsImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import translation.Translator
import useragent.SettingsStore
import app.core.ReceiptFlowHandler
import app.norvator.tv.norvator.model.consumable.Consumable
import app.quality.ReceiptVerifier
import app.session.di.SessionInvalidator
import com.google.gson.Gson
import events.EmarsysEvent
import events.EmarsysEventBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import packages.PackagesManager
import payment.PaymentManager
import scope.AppScope
import zenvoto.ZenvotoModule
import zenvoto.ZenvotoPushHandler
import zenvoto.ZenvotoTracker
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The app's start. It builds the app's objects itself, by hand, and offers them through its one
 * companion object, [AppHolder]: `ExApplication.x` and `ExApplication.AppHolder.x` name the same.
 * Each object is built on first use and lives as long as the Application instance it was built for.
 */
class ExApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // This must come before anything else, because each perApp getter compares against
        // instance, and reading a lateinit property before it is set throws
        // UninitializedPropertyAccessException.
        instance = this
        // The reporter observes the whole process's lifecycle through ProcessLifecycleOwner, not
        // the lifecycle of a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ReporterNorvatorHandler)
        // The settings' navigator follows the activities from the first one on.
        navigator
        // Reading zenvotoTracker builds zenvotoPushHandler, and with it the credentials provider,
        // sharedPrefs, badgeEvent, appScope and loginEvent. The tracker then starts with the
        // brand's credentials and the stored Firebase flag.
        zenvotoTracker.initialise(zenvotoCredentialsProvider.getCredentials(flavorConstants.brand), sharedPrefs.isFirebaseEnabled)
    }

    /** The texts of the user's language, for the dialogs. */
    val strings: Translator get() = translator

    companion object AppHolder {
        lateinit var instance: ExApplication
            private set

        /**
         * This is a per-Application lazy cache. The value is built on first read and built again
         * whenever instance is not the ExApplication it was last built for, so objects holding an
         * older Application's Context are not handed out. Example: a first read with instance A
         * builds the value and records A; later reads under A return the cache; once instance is
         * B, the next read calls build again. The lock on the delegate makes concurrent first
         * reads build only once.
         */
        private fun <T> perApp(build: () -> T) = object : ReadOnlyProperty<Any?, T> {
            private var builtFor: ExApplication? = null
            private var value: T? = null

            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(this) {
                // This is a reference-identity test, not equals, so only the very same Application
                // object counts as already built for.
                if (builtFor !== instance) {
                    value = build()
                    builtFor = instance
                }
                // The unchecked cast lets T be nullable. A build that returned null, as
                // castContext may, is stored and returned as null, and it is not rebuilt because
                // builtFor is already set.
                value as T
            }
        }

        val flavorConstants: FlavorConstants by perApp { FlavorConstantsImpl() }
        val translator: Translator by perApp { Translator() }

        val sharedPrefs: AppPreferences by perApp { AppPreferencesImpl(instance, flavorConstants) }

        /**
         * The logging interceptor passes each request on unchanged. The token interceptor gets two
         * lambdas instead of the session service, so sessionService, which depends on this client
         * through retrofit, is reached only when a request runs.
         */
        val httpClient: OkHttpClient by perApp {
            HttpClientFactory.createClient(
                instance,
                useCache = false,
                followRedirects = true,
                debugMode = false,
                loggingInterceptor = Interceptor { it.proceed(it.request()) },
                tokenInterceptor = SettingsStore({ sessionService.getToken() }, { sessionService.fetchSessionToken() })
            )
        }

        /**
         * The stored base URL is read and written through lambdas, so each call sees the current
         * preference instead of a value copied at build time.
         */
        val baseUrlHelper: BaseUrlHelper by perApp { BaseUrlHelper({ sharedPrefs.baseUrl }, flavorConstants.defaultEndpoint()) { sharedPrefs.baseUrl = it } }

        /** The TV API: each area's Retrofit interface is made from it (`retrofit.create(...)`). */
        val retrofit: Retrofit by perApp {
            // The base URL is taken once, when this is built. A URL stored later reaches neither
            // this Retrofit nor norvatorApi until the Application instance changes.
            Retrofit.Builder()
                .baseUrl(baseUrlHelper.getBaseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        /** The level of the backend's features this app understands, sent at login. */
        const val FEATURE_LEVEL = 3

        val norvatorApi: NorvatorApi by perApp { retrofit.create(NorvatorApi::class.java) }
        val transaction by perApp { Transaction(norvatorApi) }
        val deviceInfoProvider by perApp { DeviceInfoProvider(instance) }
        val backOffState by perApp { BackOffState() }
        val messageQueue by perApp { MessageQueue() }
        val sessionProvisionProvider by perApp { SessionProvisionProvider(norvatorApi) }
        val translationSource: TranslationSource by perApp { TranslationRemoteSource(TranslationRequest(norvatorApi)) }
        val permissionManager by perApp { PermissionManager(instance, Manifest.permission.ACCESS_COARSE_LOCATION) }
        val provisionRepository by perApp { ProvisionRepository(norvatorApi, sessionProvisionProvider) }
        val profileController by perApp {
            // versionCode is read from this package's PackageInfo once, when the controller is
            // built.
            ProfileController(norvatorApi, UiStructureMapper(translator, flavorConstants), instance.packageManager.getPackageInfo(instance.packageName, 0).versionCode)
        }

        /**
         * loginEvent and platformProvider are declared further down, which works because delegates
         * are read at call time. sessionComponent is handed over inside the AppDependencies
         * lambda, so it is resolved only when the session asks for it.
         */
        val sessionService: SessionService by perApp {
            SessionHandler(
                sharedPrefs, deviceInfoProvider, platformProvider, zenvotoTracker,
                CacheCleaner(instance.cacheDir), norvatorApi, FEATURE_LEVEL, sessionProvisionProvider, backOffState,
                loginEvent, baseUrlHelper, PairingTransaction(norvatorApi, deviceInfoProvider), messageQueue,
                BroadcastIntentMap(instance), AppDependencies { sessionComponent }, flavorConstants
            )
        }

        /** The session API's session: asking for it sets its cookie. */
        private val sessionComponent = object : SessionComponent {
            // This is a cold flow: each collection calls startSession again with the device serial
            // and emits one value, 0 if the call returned and 1 if it threw. The exception itself
            // is dropped by runCatching.
            override val sessionFlow = flow {
                val started = runCatching { norvatorApi.startSession(mapOf("deviceSerial" to deviceInfoProvider.getDeviceInfo().deviceSerial)) }
                emit(if (started.isSuccess) 0 else 1)
            }
        }

        // Push messages and the inbox badge; purchases and receipts.
        private val zenvotoModule = ZenvotoModule()
        val appScope: AppScope by perApp { AppScope() }
        val badgeEvent: MutableStateFlow<Int> by perApp { zenvotoModule.provideBadgeEvent() }
        val zenvotoEventFlow by perApp { MutableStateFlow(Consumable<EmarsysEvent>(null)) }
        /** The community each login names (the session emits it); the push handler follows it. */
        val loginEvent by perApp { MutableStateFlow("") }
        val zenvotoCredentialsProvider by perApp { zenvotoModule.provideCredentialsProvider(fieldId = 4126, appId = "NORVA-TV01") }
        val zenvotoPushHandler: ZenvotoPushHandler by perApp {
            zenvotoModule.provideZenvotoHelper(instance, zenvotoEventFlow, EmarsysEventBuilder(), sharedPrefs,
                badgeEvent, appScope, zenvotoCredentialsProvider, loginEvent)
        }
        val zenvotoTracker: ZenvotoTracker by perApp { zenvotoModule.provideZenvotoTracker(zenvotoPushHandler) }
        /**
         * replay = 1 keeps the last result for a collector that subscribes later, such as a main
         * screen created after the purchase. The eight extra slots let emissions be buffered
         * without suspending the payment handler.
         */
        private val purchaseResults by perApp { MutableSharedFlow<PaymentManager.PaymentResult?>(replay = 1, extraBufferCapacity = 8) }
        /** The payment manager's results, for the main screen: taking them creates the payment manager. */
        val purchaseEvent: MutableSharedFlow<PaymentManager.PaymentResult?> get() = purchaseResults.also { paymentManager }
        val packagesManager by perApp { PackagesManager() }
        val paymentManager: PaymentManager by perApp {
            // SessionInvalidator receives the session service object itself rather than a lambda,
            // so building the payment manager also builds sessionService.
            ReceiptFlowHandler(appScope, ReceiptVerifier(httpClient, Gson(), provisionRepository), SessionInvalidator(sessionService),
                purchaseResults, packagesManager)
        }

        /**
         * There is one factory per app; it reads the other AppHolder properties each time it
         * creates a view model.
         */
        val viewModelFactory by perApp { ViewModelFactory() }

        // The library's objects
        val ownersRepository by perApp { app.quality.OwnersRepository(transaction, sharedPrefs) }
        // The settings tab.
        val navigator by perApp { app.settings.ui.Navigator(instance) }
        /** The component the screens' and views' `inject(this)` calls reach. */
        fun appComponent() = AppInjector

        // The shorts tab's objects
        val shortsRepository by perApp {
            // MediaParametersProvider takes adsManager, so reading shortsRepository also builds
            // and initialises the ads manager.
            ShortsRepository(transaction, MediaParametersProvider(instance.getSystemService(ConnectivityManager::class.java), adsManager), PlayerProvider(instance))
        }

        // The player's objects
        val analytics: AnalyticsTracker by perApp { NoOpAnalyticsTracker() }
        private val settings by perApp { AppSettings() }
        /**
         * settings is private, and this getter hands out the same per-app instance.
         */
        fun getAppSettings(): AppSettings = settings
        val mirrorHandler by perApp { MirrorHandler() }
        /** A cast session started (from the hosts' device chooser) makes the player cast; its end plays here again. */
        val castContext: CastContext? by perApp {
            // getSharedInstance can throw; runCatching turns any failure into a null castContext,
            // which stays cached. When the context exists, every cast state change resets the
            // mirror handler's player type: CONNECTED selects CHROMECAST, and every other state
            // selects EXO2.
            runCatching { CastContext.getSharedInstance(instance) }.getOrNull()
                ?.also { it.addCastStateListener { state -> mirrorHandler.setPlayerType(if (state == CastState.CONNECTED) PlayerTypes.CHROMECAST else PlayerTypes.EXO2) } }
        }
        val mirrorPlayerProvider by perApp {
            // Reading this builds castContext, which registers the cast state listener. The cast
            // devices repository is initialised here, before the controller receives it.
            MirrorPlayerProvider(
                mirrorHandler, instance, castContext, flavorConstants,
                ChromecastPlayerController(MainScope(), mirrorHandler, transaction, CastDevicesRepository(instance).also { it.initialize() }, castContext)
            )
        }
        /** Made once the player first needs it; it initialises the ad SDK if the device is registered. */
        val adsManager by perApp {
            // initialise() runs inside the builder, so it runs once per Application instance, on
            // first read. The account id lambda reads the pairing id from the preferences each
            // time it is called.
            AdsManager(
                instance, sharedPrefs, UserDataProvider(instance, flavorConstants) { sharedPrefs.getPairingId() },
                RequestsHelper(instance), MainScope(), flavorConstants
            ).also { it.initialise() }
        }
        // Discovery: its app-wide events (markers changed, a deletable list changed) and display ads.
        val markersEvent by perApp { MutableSharedFlow<Unit>(extraBufferCapacity = 1) }
        /**
         * Neither markersEvent nor deletableEvent replays, so a collector sees only events emitted
         * after it subscribes. The single extra slot lets one emission wait for a slow collector
         * without suspending the emitter.
         */
        val deletableEvent by perApp { MutableSharedFlow<DeletableType>(extraBufferCapacity = 1) }
        val assetLabelsProvider by perApp { AssetLabelsProvider() }
        val avodAdsRepository by perApp { AvodAdsRepository(httpClient, sharedPrefs, RequestsHelper(instance), Gson()) }

        // The parental guidance and developer information pages.
        val platformProvider by perApp { PlatformProvider("android_phone", sharedPrefs) }
        val settingsManager by perApp { SettingsManager(norvatorApi) }
        val configRepository by perApp { ConfigRepository(sharedPrefs, flavorConstants) }
        val newTranslationsUseCase by perApp { ShortAssetDataSource(translationSource, translator) }
        val buildInfo by perApp { BuildInfo(translator) }

    }
}
