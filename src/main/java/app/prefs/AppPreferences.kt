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
import kotlinx.coroutines.withContext

import translation.Translator

import pvr.PvrVariant

/**
 * Contract for the app's persisted settings. Besides plain accessors it has two coroutine helpers,
 * readPreference and observePreference. Each takes a mapper over the whole interface, so one call
 * can combine several settings.
 */
interface AppPreferences {
    val isFirstLaunch: Boolean
    fun setAppVersionCode(code: Int)
    val isLoggedIn: Boolean
    fun setPvrVariants(variants: List<PvrVariant>)
    fun setMuted(muted: Boolean)
    fun getDownloadSessions(): List<DownloadPlaybackSession>
    val userId: String
    val sessionToken: String
    val sessionStartTime: Long
    fun setUserLabels(labels: List<UserLabel>)
    val isParentalLockEnabled: Boolean
    val appLaunchCount: Int
    fun setNotificationsEnabled(enabled: Boolean)
    fun setAssetLabels(labels: List<AssetLabelResponse>)
    fun setAutoplay(enabled: Boolean)
    fun clearAll()
    val installTime: Long
    fun setSubtitlesEnabled(enabled: Boolean)
    val playerQuality: Int
    val recentSearches: List<String>
    fun setDarkMode(enabled: Boolean)
    fun setAnalyticsEnabled(enabled: Boolean)
    fun setAdvertisingId(id: String)
    fun setDeepLinkUrl(url: String)
    fun setLastChannelId(id: String)
    fun setCountryOverride(code: String)
    val isDownloadOnWifi: Boolean
    val accessToken: String
    val isPinSet: Boolean
    fun setRecentlyWatched(items: List<String>)
    fun setStartupPage(page: Int)
    fun setLoginToken(token: String)
    fun setAudioLanguage(language: String)
    fun setLocale(locale: String)
    val refreshToken: String
    val deviceModel: String
    val bitrateLimit: Int
    fun getExtraParams(): Map<String, String>
    val favoriteChannels: List<String>
    fun setHdEnabled(enabled: Boolean)
    fun getCachedLabels(): MutableList<AssetLabelResponse>
    fun setCacheSize(size: Long)
    val currentProfileName: String
    fun setProfileId(profileId: String)
    fun setDeviceToken(token: String)
    fun setBackgroundPlayback(enabled: Boolean)
    fun setPlaybackQuality(quality: String)
    fun clearSession()
    fun resetProfile()
    val currentUrl: String
    fun setStatsEnabled(enabled: Boolean)
    fun getDeepLinkUrl(): String
    fun setEpgLastLoadTime(value: Long)
    val isAutoPairing: Boolean
    val isTutorialShown: Boolean
    fun setDeviceName(name: String)
    fun setPlaybackSpeed(speed: Int)
    fun setDownloadQuality(quality: Int)
    val isPushEnabled: Boolean
    fun clearCredentials()
    fun setRegion(region: String)
    fun setOnboardingStep(step: String)
    val isOfflineModeEnabled: Boolean
    val isDeviceRegistered: Boolean
    fun registerChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)
    fun setAppStoreId(id: String)
    fun setAdsEnabled(enabled: Boolean)
    val pairingCode: String
    fun getPvrVariants(): List<PvrVariant>
    fun setEpgSource(source: String)
    val isRecordingEnabled: Boolean
    val userTimezone: String
    val lastSyncTime: Long
    fun setImageQuality(quality: String)
    val brandName: String
    fun setShowSubtitles(enabled: Boolean)
    fun setCueRollIndex(value: Int)
    fun getCueRollIndex(): Int
    fun addFavoriteChannel(channelId: Int)
    val isDownloadEnabled: Boolean
    fun setAuthToken(token: String)
    val isHdEnabled: Boolean
    fun setExtraParams(map: Map<String, String>)
    fun setEpgVersion(version: String)
    fun setHapticFeedback(enabled: Boolean)
    fun setMemberId(memberId: String)
    fun setReduceMotion(enabled: Boolean)
    fun unregisterChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)
    val playbackSpeed: Int
    fun setAuthenticationApi(authenticationApi: AuthenticationApi)
    val updateUrl: String
    val operatorId: String
    fun getSelectedVideoTrack(): Int?
    val accountId: String
    val isStatsEnabled: Boolean
    fun setHighContrast(enabled: Boolean)
    fun setSplashShown(show: Boolean)
    fun setSelectedVideoTrack(trackId: Int?)
    val imageBaseUrl: String
    fun setRegistrationId(id: String)
    fun setSafeSearch(enabled: Boolean)
    val epgUrl: String
    /**
     * observePreference registers its listener on this instance. The setters must write to this
     * same SharedPreferences, or observers are never notified of their changes.
     */
    val preferences: SharedPreferences
    fun setParentalMode(enabled: Boolean)
    val isAdsEnabled: Boolean
    val appToken: String
    fun addDownloadSession(session: DownloadPlaybackSession)
    fun setChannelId(id: String)
    fun setCustomHeaders(headers: Map<String, String>)
    fun getCuePoints(): AssetCuePoints?
    val lastPlayedAssetId: String
    fun getBufferSize(): Int

    // Runs the mapper on the IO dispatcher.
    suspend fun <T> readPreference(prefs: (AppPreferences) -> T): T {
        // A SharedPreferences read blocks until the file has been loaded from disk. Switching to
        // IO keeps that wait off the caller's thread, which is often the main thread.
        return withContext(Dispatchers.IO) {
            prefs(this@AppPreferences)
        }
    }

    fun setAutoRefresh(enabled: Boolean)
    val lastSearchQuery: String
    val isReduceMotionEnabled: Boolean
    fun cacheTimeout(getLong: Boolean = false): Int
    fun setRemoteControlEnabled(enabled: Boolean)
    fun setDeviceModel(model: String)
    fun getDeviceEntry(): DeviceEntry?
    val lastCleanupTime: Long
    fun getCurrentPlaylistItem(): PvrVariant
    fun setParentalIconType(iconType: PGIconType)
    val isHighContrastEnabled: Boolean
    fun setPinCode(pin: String)
    fun setUserId(id: String)
    fun getDeviceSecret(): String
    fun setFavoriteChannelIds(ids: List<Int>)
    fun setSessionToken(token: String)
    val isCastingActive: Boolean

    // Emits the mapped value once, then again on every preference change that alters it.
    fun <T> observePreference(prefs: (AppPreferences) -> T): Flow<T> =
        channelFlow {
            // Holds the last value sent, so a change to an unrelated key that leaves the mapped
            // result equal emits nothing. It starts as null only until the initial value is
            // stored.
            var cachedValue: T? = null
            // The listener fires for every key, not just those the mapper reads. The mapper is
            // rerun each time and the result is compared below. SharedPreferences delivers these
            // callbacks on the main thread, so the mapper is moved to IO.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
                launch(Dispatchers.IO) {
                    val newValue = prefs(this@AppPreferences)
                    // Comparison uses equals, so lists and data objects are compared structurally.
                    // When the initial value is null, a later null result is never re-sent.
                    if (cachedValue != newValue) {
                        cachedValue = newValue
                        send(newValue)
                    }
                }
            }
            // Registration comes before the initial read, so a change made while that read runs
            // still triggers the listener. A change landing in that window can also be sent ahead
            // of the initial value.
            preferences.registerOnSharedPreferenceChangeListener(listener)

            // Emit the initial value
            cachedValue = withContext(Dispatchers.IO) {
                // The initial value is sent before it is stored in cachedValue. If the collector
                // is slow, send suspends and the cache is updated only after the value has been
                // accepted.
                prefs(this@AppPreferences).also { send(it) }
            }

            // Keeps the flow open until the collector cancels, then removes the listener.
            // SharedPreferences holds listeners only weakly, so this lambda's reference is what
            // keeps the listener alive while the flow is collected. Without awaitClose the
            // listener would never be unregistered. Cancelling also cancels any launched mapper
            // coroutines, since they are children of this scope.
            awaitClose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }

    fun getPlayerVersion(): String
    fun setAccessToken(token: String)
    fun setRefreshToken(token: String)
    fun setCurrentProfileName(name: String)
    fun getCountryCode(): String
    val deviceId: String
    fun getFirebaseInstanceId(): String
    fun getLanguageCode(): String
    fun getResellerId(): String
    val userGUID: String
    fun getUserLabels(): List<UserLabel>
    fun getUserLogin(): String
    val userName: String
    fun setCurrentUrl(url: String)
    fun getEpgSource(): String
    fun removeFavoriteChannel(channelId: Int)
    fun setDeviceEntry(entry: DeviceEntry)
    val expiryTime: Long
    fun setFavoriteChannels(channels: List<String>)
    fun getImageQuality(): String
    val isDebugMode: Boolean
    suspend fun getTranslation(translator: Translator, key: String): String
    fun isKeepScreenOnEnabled(): Boolean
    fun setPairingCode(code: String)
    fun getAuthenticationApi(): AuthenticationApi
    fun setPlayerQuality(quality: Int)
    fun setCuePoints(cuePoints: AssetCuePoints)
    fun getAuthToken(): String
    val totalStorageUsed: Long
    fun setUserTimezone(timezone: String)
    fun getParentalIconType(): PGIconType
    fun setLastSyncTimestamp(timestamp: Long)
    fun getPairedDeviceName(): String
    fun getSecondaryToken(): String
    fun setBrandName(name: String)
    fun setBitrateLimit(limit: Int)
    fun isSplashShown(): Boolean
    fun setDownloadOnWifi(enabled: Boolean)
    fun setOfflineMode(enabled: Boolean)
    fun resetPinAttempts()
    fun getProfileImageUrl(): String
    fun setUpdateUrl(url: String)
    fun setTermsAccepted(accepted: Boolean)
    fun isTermsAccepted(): Boolean
    fun enablePushNotifications(enable: Boolean)
    fun setPinRequired(value: Boolean)
    fun isLowDataMode(): Boolean
    fun getPrimaryToken(): String
    fun getGson(): Gson
    fun setOperatorId(id: String)
    fun setAccountId(id: String)
    fun setPinAttempts(attempts: Int)
    val appVersionCode: Int
    fun clearDeviceEntry()
    fun setImageBaseUrl(url: String)
    fun setEpgUrl(url: String)
    fun setAppToken(token: String)
    fun isPrivacyModeEnabled(): Boolean
    fun setLastPlayedAssetId(id: String)
    fun getFavoriteChannelIds(): List<Int>
    fun setSessionStartTime(time: Long)
    fun pair(pairHash: PairHash, mode: Int)
    fun getEpgLastLoadTime(): Long
    fun setStopMarker(marker: TvApiStopMarker)
    fun getEpgVersion(): String
    fun hasKey(key: String): Boolean
    fun setLastSearchQuery(query: String)
    fun setUserLogin(login: String)
    fun getCdnHost(): String
    fun getStreamUrl(): String
    fun setBufferSize(size: Int)
    fun setUserName(name: String)
    fun getStopMarker(): TvApiStopMarker
    fun getPreferredAudioTrack(): String
    fun clearLabels()
    fun isPinRequiredForPurchase(): Boolean
    fun getSubscriptionId(): String
    val downloadQuality: Int
    val isAutoRefreshEnabled: Boolean
    fun setKeepScreenOn(enabled: Boolean)
    fun setDebugMode(enabled: Boolean)
    fun setFirebaseInstanceId(id: String)
    val startupPage: Int
    fun setResellerId(id: String)
    fun getSubscriberId(): String
    fun setLowDataMode(enabled: Boolean)
    val isHapticFeedbackEnabled: Boolean
    val isBackgroundPlaybackEnabled: Boolean
    fun setUserGUID(guid: String)
}
