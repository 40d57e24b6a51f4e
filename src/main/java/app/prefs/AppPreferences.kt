/*
 * Declares the app's settings contract. Nearly every member is a plain accessor that the
 * implementing class must supply. The two default methods move preference reads off the calling
 * thread. readPreference runs a mapper once on the IO dispatcher and returns its result. subscribe
 * turns the SharedPreferences from getPreferences into a cold Flow: it re-runs its mapper on every
 * key change and emits only values that differ from the last one sent.
 */
package app.prefs

import android.content.SharedPreferences

import app.norvator.tv.norvator.model.asset.UserLabel
import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import app.norvator.tv.norvator.model.download_to_go.DownloadPlaybackSession
import app.norvator.tv.norvator.model.login.PairHash
import app.norvator.tv.norvator.model.parentalControl.PGIconType
import app.norvator.tv.norvator.model.tvapi.AssetCuePoints
import app.norvator.tv.norvator.model.tvapi.DeviceEntry
import app.norvator.tv.norvator.model.tvapi.TvApiStopMarker
import app.norvator.tv.norvator.model.tvapi.response.AssetLabelResponse

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import translation.Translator

import app.pvr.PvrVariant

/**
 * Contract for the app's persisted settings. Besides plain accessors it has two coroutine helpers,
 * readPreference and subscribe. Each takes a mapper over the whole interface, so one call
 * can combine several settings.
 */
interface AppPreferences {
    fun isRootCheckEnabled(): Boolean
    fun setDeviceRooted(rooted: Boolean)
    fun isEmailpollEnabled(): Boolean
    fun getEmailpollUrl(): String?
    var areMembersEnabled: Boolean
    var webSocketUrl: String?
    var isFirebaseEnabled: Boolean
    fun isCastoolaBanneringEnabled(): Boolean
    var isBanneringFeatureEnabled: Boolean
    fun hasConsentBeenGiven(): Boolean
    fun setConsentGiven(given: Boolean)
    var isConsentEnabled: Boolean
    fun getLanguageCode(): String?
    fun setLanguageCode(code: String?)
    var showTvApiKeywords: Boolean
    var csatBaseUrl: String?
    var hasMissingGmsOsdBeenGiven: Boolean
    var onDemandComponentID: String?
    var assetCuePoints: AssetCuePoints
    fun setCommunityName(name: String?)
    fun setResellerId(id: String?)
    fun setUserLogin(login: String?)
    fun setUserGuid(guid: String?)
    var sessionEnvironment: String?
    fun setBrandName(brandName: String?)
    var qosPingInterval: Int
    var availableLanguages: List<String>
    var d2gBitrates: List<Int>
    var minAppVersion: Int
    var callCenterNumber: String?
    var termsAndConditionsUrl: String?
    fun getSsoToken(): String?
    fun setSsoToken(token: String?)
    fun getUserName(): String?
    fun setUserName(name: String?)
    fun setDemoUser(demo: Boolean)
    fun getAuthenticationApi(): AuthenticationApi
    fun setAuthenticationApi(authenticationApi: AuthenticationApi)
    var countryFlagsBaseUrl: String?
    var translationsBaseUrl: String?
    fun isTranslationsUatEnabled(): Boolean
    fun setTranslationsUatEnabled(enabled: Boolean)
    var assetLabels: List<AssetLabelResponse>
    var userLabels: List<UserLabel>
    var preferredAudios: List<String>
    fun setSubscriptionTier(tier: String?)
    fun setTrialExpiry(millis: Long)
    fun setFingerprintKey(key: String?)
    fun setFingerprintIsAliveUrl(url: String?)
    fun setFingerprintKeyGenDate(date: Long)
    fun getUserSubscriberId(): String?
    fun setUserSubscriberId(id: String?)
    var labelVariables: Map<String, String>
    var isPickMixEnabled: Boolean
    var defaultPgLevel: Int
    var epgFutureDays: Int
    var epgPastDays: Int
    var errorInterval: Int
    var epgBaseUrl: String?
    var cacheValidityInSeconds: Int
    fun isSmartlibEnabled(): Boolean
    var smartlibService: String?
    var smartlibLogLevel: Int
    var smartlibDomainNames: String?
    fun getSessionStartTime(): Long
    fun setSessionStartTime(time: Long)
    var dontAskForQuality: Boolean
    var previousSelectedQuality: String?
    var downloadWifiOnly: Boolean
    var displayMembersScreenAtEachStart: Boolean
    fun getDownloadSessions(): List<DownloadPlaybackSession>
    fun addDownloadSession(session: DownloadPlaybackSession)
    var upsellOption: String?
    fun isStrictFfwdEnabled(): Boolean
    var playerMode: String?
    var tvapiDebugMode: Boolean
    var shouldForceReloginAfterIdxChange: Boolean
    fun getCastoolaBannersUrl(): String?
    fun getEntitlementsUserType(): String?
    fun isLivePlayerSimplified(): Boolean
    fun isLoginMigrationEnabled(): Boolean
    fun setLoginMigrationEnabled(enabled: Boolean)
    var deviceModel: String?
    var currentProfileName: String?
    var otpTimeStamp: Long
    var otpTimerCounting: Boolean
    fun setCountryCode(code: String?)
    fun isIntroductionSeen(): Boolean
    fun setIntroductionSeen(seen: Boolean)
    fun selectMember(memberId: String)
    fun clearSelectedMember()
    fun isAnonymous(): Boolean
    fun getPairingId(): String?
    fun getDeviceSecret(): String?
    var baseUrl: String?
    fun getFcmToken(): String?
    var chromecastId: String?
    fun setDiscoveryPageName(value: String?)
    fun setEpgCollectionName(value: String)
    var relatedCollectionName: String
    var preferredAudio2: String
    var suggestionsQueryName: String
    var liveTvCollectionName: String
    var showWeblateKeywords: Boolean
    var selectedBox: DeviceEntry?
    var localTvapiStopMarker: TvApiStopMarker?
    var supportedPvrVariants: List<PvrVariant>
    fun getMemberId(): String
    var availableMemberSlots: Int
    /**
     * Read-only through this interface: unlike supportedPvrVariants, no setter is declared here.
     */
    val selectedD2GRecordingLocation: PvrVariant
    var markerUpdateInterval: Int?
    fun getParentalIcon(): PGIconType
    fun setParentalIcon(iconType: PGIconType)
    fun getEncryptionKey(): String?
    val firebaseEnabledKey: String
    val deviceId: String?
    fun setDeviceId(value: String?)
    fun setFirebaseInstanceId(firebaseInstanceId: String?)
    fun getFirebaseInstanceId(): String?
    fun pair(pairHash: PairHash, pairingMode: Int)
    fun setPairingMode(pairingMode: Int)
    var idxId: String?
    fun setBackgroundDownloadAllowed(allow: Boolean)
    fun isBackgroundDownloadAllowed(): Boolean
    var isRemoteControlEnabled: Boolean
    fun resetProfile()
    fun incrementPinWrongCounter()
    fun disableTvapiDebugMode()
    fun setPinWrongTimeStampToNow()
    fun startPinGracePeriod()
    fun resetPairing()
    /**
     * No setter is declared for this counter. Among the members shown, only
     * incrementPinWrongCounter names it as something that changes.
     */
    val pinWrongCounter: Long
    fun getPinWrongTimeStamp(): Long
    fun getPinGraceTimeStamp(): Long
    fun getMobileDataRestriction(): Int
    fun setMobileDataRestriction(restriction: Int)
    fun hasPurchased(): Boolean
    fun setOperatorWebLinks(newOperatorWebLinks: Map<String, String>)
    fun hasOperatorWebLink(key: String): Boolean
    /**
     * This is the only suspending member without a default body, so it can only be called from a
     * coroutine. The caller supplies the Translator rather than the interface holding one.
     */
    suspend fun getTranslatedOperatorWebLink(translator: Translator, key: String): String?
    fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)
    fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)
    /**
     * Callers may omit ignoreMaxAge, which then defaults to false. Kotlin forbids overriding
     * implementations from redeclaring this default.
     */
    fun getCacheTimeout(ignoreMaxAge: Boolean = false): Int
    /**
     * subscribe registers its listener on this instance. The setters must write to this
     * same SharedPreferences, or observers are never notified of their changes.
     */
    fun getPreferences(): SharedPreferences
    fun getGson(): Gson

    // Runs the mapper on the IO dispatcher.
    suspend fun <T> readPreference(prefs: (AppPreferences) -> T): T {
        // The caller suspends until the mapper returns. An exception thrown by the mapper
        // propagates to the caller after the context switch back.
        return withContext(Dispatchers.IO) {
            // The qualified this is required because inside the withContext block plain this is
            // the CoroutineScope.
            prefs(this@AppPreferences)
        }
    }

    // Emits the mapped value once, then again on every preference change that alters it.
    fun <T> subscribe(prefs: AppPreferences.() -> T): Flow<T> =
        channelFlow {
            // This starts as null but is never compared before the initial emission fills it.
            var cachedValue: T? = null
            // One lock is shared by the initial read and by every change-triggered read.
            val lock = Mutex()
            // Both callback arguments are ignored, so a change to any key re-runs the mapper. An
            // unrelated change costs a read but emits nothing. The listener stays strongly
            // referenced by the awaitClose block, which matters because SharedPreferences keeps
            // only weak references to listeners.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
                launch(Dispatchers.IO) {
                    // One read-and-send at a time, so a slower read of an older value can't be
                    // sent after a newer one.
                    lock.withLock {
                        // This runs on the IO dispatcher, like readPreference, so mappers may do
                        // blocking reads.
                        val newValue = prefs(this@AppPreferences)
                        // Equality decides emission, so a fresh list with equal contents is not
                        // re-sent. For example, with a mapper returning isConsentEnabled: the
                        // initial value false is sent, a webSocketUrl change reads false again and
                        // sends nothing, and setting consent to true sends true.
                        if (cachedValue != newValue) {
                            cachedValue = newValue
                            // send can suspend while the channel buffer is full. It does so inside
                            // the lock, which makes later reads wait for the collector.
                            send(newValue)
                        }
                    }
                }
            }
            // Registering before the initial read means a write landing during that read still
            // triggers a re-read.
            getPreferences().registerOnSharedPreferenceChangeListener(listener)

            // Emit the initial value
            withContext(Dispatchers.IO) {
                // The first value is sent unconditionally, even when it is null, and becomes the
                // baseline for later comparisons.
                lock.withLock { cachedValue = prefs(this@AppPreferences).also { send(it) } }
            }

            // Without awaitClose, the producer block would finish and the flow would complete
            // right after the first value. On cancellation the listener is removed, and its
            // launched reads, being children of this scope, are cancelled too.
            awaitClose {
                // This must be the same SharedPreferences instance used at registration, or the
                // listener stays registered.
                getPreferences().unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
}
