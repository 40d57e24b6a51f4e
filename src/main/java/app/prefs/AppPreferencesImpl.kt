/*
 * Stores the app's settings, login and pairing data, member choice, PIN state and server-provided
 * configuration, and exposes them through the AppPreferences interface. Most entries are delegated
 * properties built from a key constant plus booleanPreference, stringPreference, intPreference,
 * longPreference, the list helpers or PreferenceProperty with Gson or enum-name conversion. The
 * rest call getPreferences() or openPreferences() by hand on every access. Operations such as
 * pair, resetProfile, selectMember and the PIN helpers combine several of these writes. The
 * download playback report is guarded by the object's monitor, so a drain and an append cannot
 * interleave.
 */
package app.prefs

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import flavor.FlavorConstants
import translation.Translator
import app.pvr.PvrVariant
import app.pvr.PvrVariantCodec
import app.quality.BitrateDefaults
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
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * Preferences backed by SharedPreferences. Most values live in the "kSharedPref" file; a few
 * (base URL, IDX id, background download and remote control flags) each live in their own
 * file named after their key.
 */
class AppPreferencesImpl(
    private val context: Context,
    private val flavorConstants: FlavorConstants
) : AppPreferences {

    /**
     * Each constant below is the literal key written to storage. Changing a string leaves any
     * value already saved under the old string unread. Several names differ from their strings,
     * for example PIN_GRACE_TIME_STAMP is "GraceTimeStamp" and kSimplifyLivePlayer is
     * "ksimplifyLivePlayer", and only the string matters on disk.
     */
    private val BASE_URL = "baseUrl"
    /**
     * Names both the file and the key that hold the boolean isRemoteControlEnabled; this class
     * stores no token string under it.
     */
    private val GCM_TOKEN = "gcmToken"
    private val SHOW_QOS = "showQoS"
    private val IDX_ID = "idxId"
    /**
     * Used as both file name and key by setBackgroundDownloadAllowed and
     * isBackgroundDownloadAllowed.
     */
    private val BLOCK_STREAM_VIA_CELLULAR = "blockStreamViaCellular"
    private val CTS_PROFILE_MATCH = "ctsProfileMatch"
    private val CTS_PROFILE_MATCH_TIME_STAMP = "ctsProfileMatchTimeStamp"
    private val QOS_BACKOFF = "qos_backoff"
    private val PIN_GRACE_TIME_STAMP = "GraceTimeStamp"
    private val PIN_WRONG_TIME_STAMP = "pinWrongTimeStamp"
    /**
     * Written as a Long by incrementPinWrongCounter and read as a Long by pinWrongCounter, so both
     * sides must keep that type.
     */
    private val PIN_WRONG_COUNTER = "pinWrongCounter"
    private val WAS_SMS_LOGIN_SHOWN = "wasSmsLoginShown"
    private val PREF_DIALOG_SHOWN = "playServicesDialogShown"
    private val PREF_MOBILE_DATA_RESTRICTION = "mobileDataRestriction"
    private val FIREBASE_TOKEN = "firebaseToken"
    private val FIREBASE_INSTANCE_ID = "firebaseInstanceId"
    private val kIsRootCheckEnabled = "kIsRootCheckEnabled"
    private val kIsDeviceRooted = "kIsDeviceRooted"
    private val kIsEmailpollEnabled = "kIsEmailpollEnabled"
    private val kEmailpollUrl = "kEmailpollUrl"
    private val CHROMECAST_ID_KEY = "CHROMECAST_ID_KEY"
    private val DISCOVERY_PAGE_NAME_KEY = "DISCOVERY_PAGE_NAME_KEY"
    private val EPG_COLLECTION_NAME_KEY = "EPG_COLLECTION_NAME_KEY"
    private val RELATED_COLLECTION_NAME_KEY = "RELATED_COLLECTION_NAME_KEY"
    private val EPISODES_COLLECTION_NAME_KEY = "EPISODES_COLLECTION_NAME_KEY"
    private val SUGGESTIONS_QUERY_NAME_KEY = "SUGGESTIONS_QUERY_NAME_KEY"
    private val LIVETV_COLLECTION_NAME_KEY = "LIVETV_COLLECTION_NAME_KEY"
    private val SHOW_WEBLATE_KEYWORDS_KEY = "SHOW_WEBLATE_KEYWORDS_KEY"
    private val ANDROID_GENERATED_ID = "kGeneratedId"
    private val PREFERRED_LANGS = "epgPrefferedLangs"
    private val kSecret = "kSecret"
    private val kUnique = "kUnique"
    private val kIntroduction = "kIntroduction"
    private val kShouldEngagementDeviceIdBeMigrated =
        "kShouldEngagementDeviceIdBeMigrated"
    private val kPairingMode = "kPairingMode"
    private val kGoogleAccount = "kGoogleAccount"
    private val kChanGen = "chanGen"
    private val kDiUrl = "kDiUrl"
    private val kASelectedBox = "kASelectedBox"
    private val kLocalTvapiStopMarker = "kLocalTvapiStopMarker"
    private val PVR_CHOSEN_VARIANT = "PVR_CHOSEN_VARIANT"
    private val kMemberId = "kMemberId"
    private val kMaxMembers = "kMaxMembers"
    private val kAreMembersEnabled = "kAreMembersEnabled"
    private val kWebSocketUrl = "kWebSocketUrl"
    private val kUuid = "kUuid"
    private val kIsFirebaseEnabled = "kIsFirebaseEnabled"
    private val kIsCastoolaBanneringEnabled = "kIsCastoolaBanneringEnabled"
    private val kIsBanneringFeatureEnabled = "kIsBanneringFeatureEnabled"
    private val kHasConsentBeenGiven = "kHasConsentBeenGiven"
    private val kIsConsentEnabled = "kIsConsentEnabled"
    private val klangCode = "klangCode"
    private val kShowTvApiKeywords = "kShowTvApiKeywords"
    private val kCsatBaseUrl = "kCsatBaseUrl"
    private val kHasMissingGmsOsdBeenGiven = "kHasMissingGmsOsdBeenGiven"
    private val kOnDemandComponentID = "kOnDemandComponentID"
    private val kAssetCuePoints = "kAssetCuePoints"
    private val kMemberIsAlreadySelected = "kMemberIsAlreadySelected"
    private val kSupportedPvrVariants = "kSupportedPvrVariants"
    private val kMinAppVersion = "kMinAppVersion"
    private val kCallCenterNumber = "kCallCenter"
    private val kTermsAndConditionsUrl = "kTermsAndConditionsUrl"
    private val kAvailableLangs = "kAvailableLangs"
    private val kD2gBitrates = "kD2gBitrates"
    private val kSsoToken = "kSsoToken"
    private val kUserName = "kUserName"
    private val kIsDemoUser = "kIsDemoUser"
    private val kAuthenticationApi = "kAuthenticationApi"
    private val kCountryFlagsBaseUrl = "kCountryFlagsBaseUrl"
    private val kTranslationsBaseUrl = "kTranslationsBaseUrl"
    private val kTranslationsUATEnabled = "kTranslationsUATEnabled"
    private val kCommunityName = "kCommunityName"
    private val kResellerId = "kResellerId"
    private val kUserLogin = "kUserLogin"
    private val kUserGUID = "kUserGUID"
    private val kSessionEnvironment = "kSessionEnvironment"
    private val kBrandNameFromLogin = "kBrandNameFromLogin"
    private val kQosPingInterval = "kQosPingInterval"
    private val kAssetLabels = "kAssetLabels"
    private val kUserLabels = "kUserLabels"
    private val kPreferredAudio = "kPreferredAudio"
    private val kUserStatus = "kUserStatus"
    private val kFingerprintTimeInterval = "kFingerprintTimeInterval"
    private val kFingerprintKey = "kFingerprintKey"
    private val kFingerprintIsAliveUrl = "kFingerprintIsAliveUrl"
    private val kFingerprintKeyGenDate = "kFingerprintKeyGenDate"
    private val kUserSubscriberId = "kUserSubscriberId"
    private val kLabelVariables = "kLabelVariables"
    private val kOperatorWebLinks = "kOperatorWebLinks"
    private val kPickMix = "kPickMix"
    private val kDefaultPgLevel = "kDefaultPgLevel"
    private val kFutureDays = "kFutureDays"
    private val kPastDays = "kPastDays"
    private val kErrorInterval = "kErrorInterval"
    private val kEpgBaseUrl = "kEpgBaseUrl"
    private val kCacheValidityInSeconds = "kCacheValidityInSeconds"
    private val kSmartlibEnabled = "kSmartlibEnabled"
    private val kSmartlibService = "kSmartlibService"
    private val kSmartlibLogLevel = "kSmartlibLogLevel"
    private val kSmartlibDomainNames = "kSmartlibDomainNames"
    private val kSuccessfulSessionTimestamp = "kSuccessfulSessionTimestamp"
    private val kAskForQualityVisible = "kAskForQualityVisible"
    private val kPreviousSelectedQuality = "kPreviousSelectedQuality"
    private val kDownloadWifiOnly = "kDownloadWifiOnly"
    private val kDisplayMembersEachStart = "kDisplayMembersEachStart"
    private val kDownloadPlaybackReport = "kDownloadPlaybackReport"
    private val kUpsellOption = "kUpsellOption"
    private val kStrictFFWDEnabled = "kStrictFFWDEnabled"
    private val kDebugVariant = "kDebugVariant"
    private val kTvapiDebugMode = "kTvapiDebugMode"
    private val kPlatform = "kPlatform"
    private val kShouldForceReloginAfterIDXChange = "kShouldForceReloginAfterIDXChange"
    private val kCastoolaBannersUrl = "kCastoolaBannersUrl"

    private val kEntitlementsUserType = "kEntitlementsUserType"
    private val kSimplifyLivePlayer = "ksimplifyLivePlayer"
    private val kLoginMigration = "kLoginMigration"
    private val kEndpoint = "kEndpoint"
    private val kMarkerUpdateInterval = "kMarkerUpdateInterval"
    private val kPgIconType = "kPgIconType"
    private val kOtpTimeStamp = "kOtpTimeStamp"
    private val kOtpTimerCounting = "kOtpTimerCounting"
    private val kCountryCode = "kCountryCode"

    /**
     * Shared Gson used by localTvapiStopMarker and returned by getGson. The JSON delegates and
     * selectedBox build a new Gson for each conversion instead.
     */
    private val gson = Gson()

    /**
     * Every read and write reopens its file through SharedPrefsProvider.open. This class keeps no
     * SharedPreferences handle, so getPreferences and the single-purpose files all pass through
     * here.
     */
    private fun openPreferences(
        name: String,
        mode: Int
    ): SharedPreferences {
        return SharedPrefsProvider.open(context, name, mode)
    }

    /**
     * Removes the key instead of writing 0. Called by startPinGracePeriod and resetProfile.
     */
    private fun clearPinWrongCounter() {
        getPreferences().edit().remove(PIN_WRONG_COUNTER).apply()
    }

    /**
     * Private backing properties like this one are reached only through the accessor methods the
     * interface declares next to them, so callers never see the delegate itself.
     */
    private var rootCheckEnabledValue by booleanPreference(kIsRootCheckEnabled)

    override fun isRootCheckEnabled() = rootCheckEnabledValue
    private var deviceRootedValue by booleanPreference(kIsDeviceRooted)
    override fun setDeviceRooted(rooted: Boolean) { deviceRootedValue = rooted }

    private var emailpollEnabledValue by booleanPreference(kIsEmailpollEnabled)

    override fun isEmailpollEnabled() = emailpollEnabledValue
    private var emailpollUrlValue by stringPreference(kEmailpollUrl, null)
    override fun getEmailpollUrl() = emailpollUrlValue

    override var areMembersEnabled by booleanPreference(kAreMembersEnabled)
    override var webSocketUrl by stringPreference(kWebSocketUrl, null)

    override var isFirebaseEnabled by booleanPreference(kIsFirebaseEnabled)
    private var castoolaBanneringEnabledValue by booleanPreference(kIsCastoolaBanneringEnabled)
    override fun isCastoolaBanneringEnabled() = castoolaBanneringEnabledValue
    override var isBanneringFeatureEnabled by booleanPreference(kIsBanneringFeatureEnabled)
    private var hasConsentBeenGiven by booleanPreference(kHasConsentBeenGiven)
    override fun hasConsentBeenGiven() = hasConsentBeenGiven
    override fun setConsentGiven(given: Boolean) { hasConsentBeenGiven = given }
    override var isConsentEnabled by booleanPreference(kIsConsentEnabled)
    private var languageCodeValue by stringPreference(klangCode, "")
    override fun getLanguageCode() = languageCodeValue
    override fun setLanguageCode(code: String?) { languageCodeValue = code }
    override var showTvApiKeywords by booleanPreference(kShowTvApiKeywords)
    override var csatBaseUrl by stringPreference(kCsatBaseUrl, null)
    /**
     * Unlike most flags here, this one is given true as its default.
     */
    override var hasMissingGmsOsdBeenGiven by booleanPreference(kHasMissingGmsOsdBeenGiven, true)
    override var onDemandComponentID by stringPreference(kOnDemandComponentID, "ondemand")
    /**
     * Saved as Gson JSON and parsed back into AssetCuePoints, with a fresh AssetCuePoints() passed
     * as the default. Renaming fields in AssetCuePoints changes how JSON saved earlier maps onto
     * it.
     */
    override var assetCuePoints by PreferenceProperty<AssetCuePoints>(
        kAssetCuePoints,
        AssetCuePoints(),
        { Gson().fromJson(it, AssetCuePoints::class.java) },
        { Gson().toJson(it) }
    )

    private var communityNameValue by stringPreference(kCommunityName, "")

    override fun setCommunityName(name: String?) { communityNameValue = name }
    private var resellerIdValue by stringPreference(kResellerId, null)
    override fun setResellerId(id: String?) { resellerIdValue = id }
    private var userLoginValue by stringPreference(kUserLogin, null)
    override fun setUserLogin(login: String?) { userLoginValue = login }
    private var userGUID by stringPreference(kUserGUID, null)
    override fun setUserGuid(guid: String?) { userGUID = guid }
    override var sessionEnvironment by stringPreference(kSessionEnvironment, null)
    private var brandNameFromLogin by stringPreference(kBrandNameFromLogin, "")
    override fun setBrandName(brandName: String?) { brandNameFromLogin = brandName }

    override var qosPingInterval by intPreference(kQosPingInterval)
    override var availableLanguages by stringListPreference(kAvailableLangs)
    /**
     * The fallback list passed in comes from BitrateDefaults.defaultBitrates().
     */
    override var d2gBitrates by intListPreference(kD2gBitrates, BitrateDefaults.defaultBitrates())

    override var minAppVersion by intPreference(kMinAppVersion)
    override var callCenterNumber by stringPreference(kCallCenterNumber, null)
    override var termsAndConditionsUrl by stringPreference(kTermsAndConditionsUrl, null)

    private var ssoTokenValue by stringPreference(kSsoToken, null)

    override fun getSsoToken() = ssoTokenValue

    override fun setSsoToken(token: String?) { ssoTokenValue = token }
    private var userNameValue by stringPreference(kUserName, null)
    override fun getUserName() = userNameValue
    override fun setUserName(name: String?) { userNameValue = name }

    private var demoUserValue by booleanPreference(kIsDemoUser)

    override fun setDemoUser(demo: Boolean) { demoUserValue = demo }
    /**
     * Stored as the enum constant's name and read back with valueOf. valueOf throws
     * IllegalArgumentException for a name that no longer exists, so renaming a constant breaks
     * reading values saved before the rename. SAPI is passed as the default.
     */
    private var authenticationApiValue by PreferenceProperty<AuthenticationApi>(
        kAuthenticationApi,
        AuthenticationApi.SAPI,
        { AuthenticationApi.valueOf(it) },
        { it.name }
    )
    override fun getAuthenticationApi() = authenticationApiValue
    override fun setAuthenticationApi(authenticationApi: AuthenticationApi) {
        authenticationApiValue = authenticationApi
    }
    override var countryFlagsBaseUrl by stringPreference(kCountryFlagsBaseUrl, null)
    override var translationsBaseUrl by stringPreference(kTranslationsBaseUrl, null)
    private var translationsUATEnabled by booleanPreference(kTranslationsUATEnabled, false)
    override fun isTranslationsUatEnabled() = translationsUATEnabled
    override fun setTranslationsUatEnabled(enabled: Boolean) { translationsUATEnabled = enabled }
    /**
     * The anonymous TypeToken keeps the full List<AssetLabelResponse> type at runtime. With a
     * plain List class, Gson would build maps instead of AssetLabelResponse elements. userLabels
     * and preferredAudios follow the same pattern.
     */
    override var assetLabels by PreferenceProperty<List<AssetLabelResponse>>(
        kAssetLabels,
        emptyList(),
        { Gson().fromJson(it, object : TypeToken<List<AssetLabelResponse>>() {}.type) },
        { Gson().toJson(it) }
    )
    override var userLabels by PreferenceProperty<List<UserLabel>>(
        kUserLabels,
        emptyList(),
        { Gson().fromJson(it, object : TypeToken<List<UserLabel>>() {}.type) },
        { Gson().toJson(it) }
    )
    override var preferredAudios by PreferenceProperty<List<String>>(
        kPreferredAudio,
        emptyList(),
        { Gson().fromJson(it, object : TypeToken<List<String>>() {}.type) },
        { Gson().toJson(it) }
    )

    /**
     * Written by setSubscriptionTier and set back to null by resetProfile.
     */
    private var userStatus by stringPreference(kUserStatus, null)

    override fun setSubscriptionTier(tier: String?) { userStatus = tier }

    /**
     * setTrialExpiry stores its argument under kFingerprintTimeInterval through this property.
     */
    private var fingerprintTimeIntervalMillis by longPreference(kFingerprintTimeInterval)

    override fun setTrialExpiry(millis: Long) { fingerprintTimeIntervalMillis = millis }

    private var fingerprintKeyValue by stringPreference(kFingerprintKey, null)

    override fun setFingerprintKey(key: String?) { fingerprintKeyValue = key }
    private var fingerprintIsAliveUrlValue by stringPreference(kFingerprintIsAliveUrl, null)
    override fun setFingerprintIsAliveUrl(url: String?) { fingerprintIsAliveUrlValue = url }
    private var fingerprintKeyGenDateValue by longPreference(kFingerprintKeyGenDate)
    override fun setFingerprintKeyGenDate(date: Long) { fingerprintKeyGenDateValue = date }

    private var userSubscriberIdValue by stringPreference(kUserSubscriberId, null)

    override fun getUserSubscriberId() = userSubscriberIdValue

    override fun setUserSubscriberId(id: String?) { userSubscriberIdValue = id }

    /**
     * The TypeToken keeps both String type arguments, so Gson restores a Map<String, String> from
     * the stored JSON.
     */
    override var labelVariables by PreferenceProperty<Map<String, String>>(
        kLabelVariables,
        emptyMap(),
        { Gson().fromJson(it, object : TypeToken<Map<String, String>>() {}.type) },
        { Gson().toJson(it) }
    )

    /**
     * Read by hasOperatorWebLink and getTranslatedOperatorWebLink and replaced as a whole by
     * setOperatorWebLinks. There is no per-key update.
     */
    private var operatorWebLinksValue by PreferenceProperty<Map<String, String>>(
        kOperatorWebLinks,
        emptyMap(),
        { Gson().fromJson(it, object : TypeToken<Map<String, String>>() {}.type) },
        { Gson().toJson(it) }
    )

    override var isPickMixEnabled by booleanPreference(kPickMix)
    override var defaultPgLevel by intPreference(kDefaultPgLevel, 1)

    override var epgFutureDays by intPreference(kFutureDays)
    override var epgPastDays by intPreference(kPastDays)
    override var errorInterval by intPreference(kErrorInterval)
    override var epgBaseUrl by stringPreference(kEpgBaseUrl, "")

    /**
     * 0 is passed as the default, so getCacheTimeout uses its fallback until a positive value is
     * saved.
     */
    override var cacheValidityInSeconds by intPreference(kCacheValidityInSeconds, 0)

    private var smartlibEnabled by booleanPreference(kSmartlibEnabled)

    override fun isSmartlibEnabled() = smartlibEnabled

    override var smartlibService by stringPreference(kSmartlibService, null)
    override var smartlibLogLevel by intPreference(kSmartlibLogLevel, -1)
    override var smartlibDomainNames by stringPreference(kSmartlibDomainNames, null)

    /**
     * Backs getSessionStartTime and setSessionStartTime, with 0L passed as the default.
     */
    private var successfulSessionTimestamp by longPreference(kSuccessfulSessionTimestamp, 0L)

    override fun getSessionStartTime() = successfulSessionTimestamp

    override fun setSessionStartTime(time: Long) { successfulSessionTimestamp = time }

    override var dontAskForQuality by booleanPreference(kAskForQualityVisible)
    override var previousSelectedQuality by stringPreference(kPreviousSelectedQuality, null)
    /**
     * Both this flag and the next are given true as default. resetProfile sets
     * displayMembersScreenAtEachStart back to true.
     */
    override var downloadWifiOnly by booleanPreference(kDownloadWifiOnly, true)
    override var displayMembersScreenAtEachStart by booleanPreference(kDisplayMembersEachStart, true)

    /**
     * Pending download playback sessions kept as a JSON list. Only getDownloadSessions and
     * addDownloadSession touch it, and both do so inside synchronized(this).
     */
    private var downloadPlaybackReport by PreferenceProperty<List<DownloadPlaybackSession>>(
        kDownloadPlaybackReport, emptyList(),
        { Gson().fromJson(it, object : TypeToken<List<DownloadPlaybackSession>>() {}.type) },
        { Gson().toJson(it) }
    )

    /**
     * Drains the report by returning the stored list and writing an empty one in the same locked
     * block. With two saved sessions, the first call returns both and a second call returns an
     * empty list.
     */
    override fun getDownloadSessions(): List<DownloadPlaybackSession> = synchronized(this) {
        downloadPlaybackReport.also { downloadPlaybackReport = emptyList() }
    }

    /**
     * Copies the current list before adding, since the stored value may be read-only, such as
     * emptyList(). It then writes the whole list back. Holding the same monitor as
     * getDownloadSessions stops an append from landing between that method's read and its clear,
     * where it would be lost.
     */
    override fun addDownloadSession(session: DownloadPlaybackSession) = synchronized(this) {
        downloadPlaybackReport = ArrayList(downloadPlaybackReport).apply { add(session) }
    }


    override var upsellOption by stringPreference(kUpsellOption, null)
    private var strictFFWDEnabled by booleanPreference(kStrictFFWDEnabled, false)
    override fun isStrictFfwdEnabled() = strictFFWDEnabled
    override var playerMode by stringPreference(kDebugVariant, null)
    /**
     * disableTvapiDebugMode writes false here.
     */
    override var tvapiDebugMode by booleanPreference(kTvapiDebugMode, false)

    override var shouldForceReloginAfterIdxChange by booleanPreference(kShouldForceReloginAfterIDXChange, false)
    private var castoolaBannersUrlValue by stringPreference(kCastoolaBannersUrl, null)
    override fun getCastoolaBannersUrl() = castoolaBannersUrlValue
    private var entitlementsUserTypeValue by stringPreference(kEntitlementsUserType, null)
    override fun getEntitlementsUserType() = entitlementsUserTypeValue

    private var simplifyLivePlayer by booleanPreference(kSimplifyLivePlayer, false)

    override fun isLivePlayerSimplified() = simplifyLivePlayer
    private var loginMigration by booleanPreference(kLoginMigration, false)
    override fun isLoginMigrationEnabled() = loginMigration
    override fun setLoginMigrationEnabled(enabled: Boolean) { loginMigration = enabled }
    /**
     * deviceModel (key kEndpoint) and currentProfileName (key kPlatform) are compared with the
     * flavor defaults in hasPurchased.
     */
    override var deviceModel by stringPreference(kEndpoint, null)
    override var currentProfileName by stringPreference(kPlatform, null)

    /**
     * otpTimeStamp is given 0L as default and otpTimerCounting is given true.
     */
    override var otpTimeStamp by longPreference(kOtpTimeStamp, 0L)
    override var otpTimerCounting by booleanPreference(kOtpTimerCounting, true)
    private var countryCodeValue by stringPreference(kCountryCode, null)
    override fun setCountryCode(code: String?) { countryCodeValue = code }

    /**
     * Writes the id and the selected flag as two separate edits, each applied on its own. A
     * registered change listener therefore gets a callback for kMemberId and another for
     * kMemberIsAlreadySelected, for each one whose value changed.
     */
    override fun selectMember(memberId: String) {
        memberIdValue = memberId
        setMemberIsAlreadySelected(true)
    }

    /**
     * Writes "0". This differs from the "-1" that memberIdValue returns when nothing is stored and
     * that resetProfile writes, so getMemberId tells the two cases apart.
     */
    override fun clearSelectedMember() {
        memberIdValue = "0"
        setMemberIsAlreadySelected(false)
    }

    /**
     * Public but not part of the interface. selectMember and clearSelectedMember call it to keep
     * the flag in step with the member id.
     */
    fun setMemberIsAlreadySelected(value: Boolean) {
        getPreferences().edit().putBoolean(kMemberIsAlreadySelected, value).apply()
    }

    /**
     * Only pairing mode 0 counts as anonymous. An unset mode reads as 1 and resetProfile writes 3,
     * so neither case is anonymous.
     */
    override fun isAnonymous() = getPreferences().getInt(kPairingMode, 1) == 0

    /**
     * kUnique and kSecret are written together by pair and removed together by resetPairing.
     * resetProfile removes only kSecret.
     */
    override fun getPairingId(): String? = getPreferences().getString(kUnique, null)

    override fun getDeviceSecret(): String? = getPreferences().getString(kSecret, null)

    /**
     * Opens the BASE_URL file on every get and set. Passing null to putString removes the key,
     * after which the getter returns null.
     */
    override var baseUrl: String?
        get() =
            openPreferences(BASE_URL, Context.MODE_PRIVATE)
                .getString(BASE_URL, null)
        set(value) {
            openPreferences(BASE_URL, Context.MODE_PRIVATE).edit()
                .putString(BASE_URL, value).apply()
        }

    private var firebaseToken: String?
        get() = getPreferences().getString(FIREBASE_TOKEN, null)
        set(value) {
            getPreferences().edit().putString(FIREBASE_TOKEN, value).apply()
        }

    override fun getFcmToken() = firebaseToken

    /**
     * A stored empty string counts as unset, so both an empty and a missing value fall back to
     * flavorConstants.defaultDeviceId(). Setting null removes the entry and gives the same
     * fallback.
     */
    override var chromecastId: String?
        get() = getPreferences().getString(CHROMECAST_ID_KEY, null)
            ?.takeIf { it.isNotEmpty() }
            ?: flavorConstants.defaultDeviceId()
        set(value) {
            getPreferences().edit().putString(CHROMECAST_ID_KEY, value).apply()
        }

    override fun setDiscoveryPageName(value: String?) {
        getPreferences().edit().putString(DISCOVERY_PAGE_NAME_KEY, value).apply()
    }

    override fun setEpgCollectionName(value: String) {
        getPreferences().edit().putString(EPG_COLLECTION_NAME_KEY, value).apply()
    }

    /**
     * Each collection name below falls back to a fixed literal only when the key is absent. A
     * stored empty string is returned as it is, unlike in chromecastId.
     */
    override var relatedCollectionName: String
        get() =
            getPreferences().getString(RELATED_COLLECTION_NAME_KEY, null)
                ?: "related"
        set(value) {
            getPreferences().edit().putString(RELATED_COLLECTION_NAME_KEY, value).apply()
        }

    /**
     * preferredAudio2 reads and writes EPISODES_COLLECTION_NAME_KEY, so its fallback is
     * "episodes".
     */
    override var preferredAudio2: String
        get() =
            getPreferences().getString(EPISODES_COLLECTION_NAME_KEY, null)
                ?: "episodes"
        set(value) {
            getPreferences().edit().putString(EPISODES_COLLECTION_NAME_KEY, value).apply()
        }

    override var suggestionsQueryName: String
        get() =
            getPreferences().getString(SUGGESTIONS_QUERY_NAME_KEY, null)
                ?: "suggestions"
        set(value) {
            getPreferences().edit().putString(SUGGESTIONS_QUERY_NAME_KEY, value).apply()
        }

    override var liveTvCollectionName: String
        get() =
            getPreferences().getString(LIVETV_COLLECTION_NAME_KEY, null) ?: "livetv"
        set(value) {
            getPreferences().edit().putString(LIVETV_COLLECTION_NAME_KEY, value).apply()
        }

    override var showWeblateKeywords: Boolean
        get() = getPreferences().getBoolean(SHOW_WEBLATE_KEYWORDS_KEY, false)
        set(show) {
            getPreferences().edit().putBoolean(SHOW_WEBLATE_KEYWORDS_KEY, show).apply()
        }

    /**
     * A missing or empty stored string yields null without calling Gson. Setting null stores
     * Gson's text "null", which is not empty, so the getter parses it and Gson turns it into null.
     * Either way, a cleared box reads back as null.
     */
    override var selectedBox: DeviceEntry?
        get() {
            val selectedBoxString = getPreferences().getString(kASelectedBox, "")
            return when {
                selectedBoxString.isNullOrEmpty() -> null
                else -> Gson().fromJson(selectedBoxString, object : TypeToken<DeviceEntry>() {}.type)
            }
        }
        set(value) {
            getPreferences().edit().putString(kASelectedBox, Gson().toJson(value)).apply()
        }

    /**
     * Unlike selectedBox, there is no empty check here. A missing key passes null to
     * gson.fromJson, which returns null for a null string, so an unset marker reads as null.
     */
    override var localTvapiStopMarker: TvApiStopMarker?
        get() {
            val localTvapiString = getPreferences().getString(kLocalTvapiStopMarker, null)

            return gson.fromJson(localTvapiString, TvApiStopMarker::class.java)
        }
        set(value) {
            getPreferences().edit().putString(kLocalTvapiStopMarker, gson.toJson(value)).apply()
        }

    /**
     * An unset key yields "", and splitting "" on commas gives a one-element list holding "",
     * which is what PvrVariantCodec.fromKeys receives. A stored "a,b" gives ["a", "b"]. The
     * emptyList fallback applies only when fromKeys returns null. Writes go through
     * PvrVariantCodec.toKeys.
     */
    override var supportedPvrVariants: List<PvrVariant>
        get() {
            val queue = getPreferences().getString(kSupportedPvrVariants, "")?.split(",")
            val pvrVariants = queue?.let {
                PvrVariantCodec.fromKeys(queue)
            }
            return pvrVariants ?: emptyList()
        }
        set(value) = getPreferences().edit().putString(
            kSupportedPvrVariants,
            PvrVariantCodec.toKeys(value)
        ).apply()

    /**
     * The "-1" default covers a missing key, and the elvis covers getString's nullable return
     * type. Both paths give "-1".
     */
    private var memberIdValue: String
        get() = getPreferences().getString(kMemberId, "-1") ?: "-1"
        set(value) {
            getPreferences().edit().putString(kMemberId, value).apply()
        }

    override fun getMemberId() = memberIdValue

    /**
     * Reads 1 when no slot count is stored.
     */
    override var availableMemberSlots: Int
        get() = getPreferences().getInt(kMaxMembers, 1)
        set(value) {
            getPreferences().edit().putInt(kMaxMembers, value).apply()
        }

    /**
     * Only the exact stored string "npvr" maps to NPVR. A missing key, an empty string or any
     * other text gives NONE.
     */
    override val selectedD2GRecordingLocation: PvrVariant
        get() {
            return when (getPreferences().getString(PVR_CHOSEN_VARIANT, "")) {
                "npvr" -> PvrVariant.NPVR
                else -> PvrVariant.NONE
            }
        }

    /**
     * -1 stands for no interval: setting null writes -1, and reading -1 returns null. A stored 30
     * reads back as 30, but a real interval of -1 cannot be kept because it reads back as null.
     */
    override var markerUpdateInterval: Int?
        get() {
            val id = getPreferences().getInt(kMarkerUpdateInterval, -1)
            return when (id) {
                -1 -> null
                else -> id
            }
        }
        set(value) {
            getPreferences().edit().putInt(kMarkerUpdateInterval, value ?: -1).apply()
        }

    /**
     * Stored as pgIconType.toString() and read back through PGIconType.parse, which receives null
     * when nothing is stored. The two must agree on the text form for a value to survive a round
     * trip.
     */
    private var parentalIconValue: PGIconType
        get() {
            val string = getPreferences().getString(kPgIconType, null)
            return PGIconType.parse(string)
        }
        set(pgIconType) = getPreferences().edit().putString(kPgIconType, pgIconType.toString())
            .apply()

    override fun getParentalIcon() = parentalIconValue
    override fun setParentalIcon(iconType: PGIconType) {
        parentalIconValue = iconType
    }

    /**
     * Generates a random UUID on the first call and saves it, so later calls return the same
     * string. A blank stored value is treated as absent and replaced with a new UUID.
     */
    override fun getEncryptionKey(): String? {
        val key = getPreferences().getString(kUuid, "")
        if (key.isNullOrBlank().not()) return key

        return UUID.randomUUID().toString().also {
            getPreferences().edit().putString(kUuid, it).apply()
        }
    }

    // Preference key under which the Firebase flag is stored
    override val firebaseEnabledKey: String
        get() = kIsFirebaseEnabled

    override val deviceId: String?
        get() = getPreferences().getString(ANDROID_GENERATED_ID, null)

    override fun setDeviceId(value: String?) {
        getPreferences().edit().putString(ANDROID_GENERATED_ID, value).apply()
    }

    override fun setFirebaseInstanceId(firebaseInstanceId: String?) {
        getPreferences().edit().putString(FIREBASE_INSTANCE_ID, firebaseInstanceId).apply()
    }

    override fun getFirebaseInstanceId(): String? {
        return getPreferences().getString(FIREBASE_INSTANCE_ID, null)
    }

    /**
     * Uses one editor and one apply, so id, secret and mode are written as a single batch rather
     * than three separate edits.
     */
    override fun pair(pairHash: PairHash, pairingMode: Int) {
        getPreferences().edit().apply {
            putString(kUnique, pairHash.id)
            putString(kSecret, pairHash.secret)
            putInt(kPairingMode, pairingMode)
            apply()
        }
    }

    /**
     * Reads false until setIntroductionSeen stores a value.
     */
    override fun isIntroductionSeen() = getPreferences().getBoolean(kIntroduction, false)

    override fun setIntroductionSeen(seen: Boolean) {
        getPreferences().edit().putBoolean(kIntroduction, seen).apply()
    }

    override fun setPairingMode(pairingMode: Int) {
        getPreferences().edit().putInt(kPairingMode, pairingMode).apply()
    }

    /**
     * The IDX id lives in its own file keyed by the same name as the file.
     */
    override var idxId: String?
        get() = openPreferences(IDX_ID, Context.MODE_PRIVATE).getString(IDX_ID, null)
        set(value) {
            openPreferences(IDX_ID, Context.MODE_PRIVATE).edit()
                .putString(IDX_ID, value).apply()
        }

    /**
     * The allow flag is saved as it is under BLOCK_STREAM_VIA_CELLULAR, in a file of the same
     * name. isBackgroundDownloadAllowed reads it with default false, so it stays off until set.
     */
    override fun setBackgroundDownloadAllowed(allow: Boolean) {
        openPreferences(
            BLOCK_STREAM_VIA_CELLULAR,
            Context.MODE_PRIVATE
        ).edit().putBoolean(BLOCK_STREAM_VIA_CELLULAR, allow).apply()
    }

    override fun isBackgroundDownloadAllowed(): Boolean {
        return openPreferences(
            BLOCK_STREAM_VIA_CELLULAR,
            Context.MODE_PRIVATE
        ).getBoolean(BLOCK_STREAM_VIA_CELLULAR, false)
    }

    /**
     * Kept in its own file named GCM_TOKEN, with default false. resetProfile turns it off.
     */
    override var isRemoteControlEnabled: Boolean
        get() = openPreferences(GCM_TOKEN, Context.MODE_PRIVATE).getBoolean(GCM_TOKEN, false)
        set(value) {
            openPreferences(GCM_TOKEN, Context.MODE_PRIVATE).edit()
                .putBoolean(GCM_TOKEN, value).apply()
        }

    /**
     * Resets in this order: pairing mode 3, selected box cleared, secret removed while kUnique
     * stays, remote control off, both PIN timestamps set to 0, wrong-PIN counter removed, member
     * id "-1", subscription tier and SSO token null, community name "", members screen shown at
     * each start. It ends by broadcasting the "pip_close" action. Each step is its own edit across
     * two files, so a listener can observe a partly reset state.
     */
    override fun resetProfile() {
        setPairingMode(3)
        selectedBox = null
        getPreferences().edit().remove(kSecret).apply()
        isRemoteControlEnabled = false
        setPinGraceTimeStamp(0)
        setPinWrongTimeStamp(0)
        clearPinWrongCounter()

        memberIdValue = "-1"
        userStatus = null
        ssoTokenValue = null
        communityNameValue = ""
        displayMembersScreenAtEachStart = true
        context.sendBroadcast(Intent("pip_close"))
    }

    override fun incrementPinWrongCounter() {
        // pinWrongCounter reads this same key, so each call stores the current value plus one, for
        // example 0 becomes 1 and 1 becomes 2. clearPinWrongCounter removes the key, which brings
        // pinWrongCounter back to 0.
        getPreferences().edit().putLong(PIN_WRONG_COUNTER, pinWrongCounter.plus(1)).apply()
    }

    override fun disableTvapiDebugMode() {
        tvapiDebugMode = false
    }

    /**
     * Stores wall-clock milliseconds, the same unit that startPinGracePeriod stores.
     * getPinWrongTimeStamp returns the value unchanged.
     */
    override fun setPinWrongTimeStampToNow() {
        setPinWrongTimeStamp(System.currentTimeMillis())
    }

    /**
     * Clears the counter before stamping. Afterwards pinWrongCounter is 0 and getPinGraceTimeStamp
     * is the current time.
     */
    override fun startPinGracePeriod() {
        clearPinWrongCounter()
        setPinGraceTimeStamp(System.currentTimeMillis())
    }

    /**
     * Passing null to putString removes both keys, so getPairingId and getDeviceSecret then return
     * null. kPairingMode is left as it was, unlike in pair.
     */
    override fun resetPairing() {
        getPreferences().edit().run {
            putString(kUnique, null)
            putString(kSecret, null)
            apply()
        }
    }

    /**
     * Reads 0 when the key is missing, which is the state clearPinWrongCounter leaves.
     */
    override val pinWrongCounter: Long
        get() = getPreferences().getLong(PIN_WRONG_COUNTER, 0L)

    /**
     * Returns 0 both when the value was never set and after resetProfile writes 0.
     */
    override fun getPinWrongTimeStamp(): Long {
        return getPreferences().getLong(PIN_WRONG_TIME_STAMP, 0L)
    }

    override fun getPinGraceTimeStamp(): Long {
        return getPreferences().getLong(PIN_GRACE_TIME_STAMP, 0L)
    }

    /**
     * Public outside the interface. resetProfile writes 0 here, and startPinGracePeriod writes the
     * current time.
     */
    fun setPinGraceTimeStamp(value: Long) {
        getPreferences().edit().putLong(PIN_GRACE_TIME_STAMP, value).apply()
    }

    fun setPinWrongTimeStamp(timeStamp: Long) {
        getPreferences().edit().putLong(PIN_WRONG_TIME_STAMP, timeStamp).apply()
    }

    /**
     * Returns 0 when no restriction is stored.
     */
    override fun getMobileDataRestriction(): Int {
        return getPreferences().getInt(PREF_MOBILE_DATA_RESTRICTION, 0)
    }

    override fun setMobileDataRestriction(restriction: Int) {
        getPreferences().edit().putInt(PREF_MOBILE_DATA_RESTRICTION, restriction)
            .apply()
    }

    /**
     * For example, with deviceModel null, currentProfileName "p2" and default platforms ["p1"],
     * the result is true. With currentProfileName "p1" and deviceModel equal to defaultEndpoint(),
     * it is false.
     */
    override fun hasPurchased(): Boolean {
        // True when either endpoint (deviceModel) or platform (currentProfileName) is set and differs from the flavor default.
        // Platform is compared only with the first default platform. If that list is empty, any
        // non-null platform counts.
        return (deviceModel != null && deviceModel != flavorConstants.defaultEndpoint()) ||
            (currentProfileName != null && currentProfileName != flavorConstants.defaultPlatforms().getOrNull(0))
    }

    override fun setOperatorWebLinks(newOperatorWebLinks: Map<String, String>) {
        operatorWebLinksValue = newOperatorWebLinks
    }

    /**
     * A key mapped to an empty or whitespace-only value counts as missing. For {"help": ""} the
     * result is false for "help", and for {"help": "x"} it is true.
     */
    override fun hasOperatorWebLink(key: String): Boolean {
        return operatorWebLinksValue.containsKey(key) && !operatorWebLinksValue[key].isNullOrBlank()
    }

    /**
     * Returns null without calling the translator when the key is absent. Otherwise the stored
     * text is passed through translator.translate.
     */
    override suspend fun getTranslatedOperatorWebLink(translator: Translator, key: String): String? {
        return operatorWebLinksValue[key]?.let { translator.translate(it) }
    }

    /**
     * Only changes to the "kSharedPref" file reach the listener. Values kept in their own files
     * (baseUrl, IDX id, background download, remote control) raise no callback here.
     */
    override fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // The listener is registered on the object getPreferences returns at this moment.
        // unregisterOnChangeListener opens the file again, so removal needs the same listener
        // instance.
        getPreferences().registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Returns the configured cache validity when it is positive, otherwise a fallback.
     *
     * @param ignoreMaxAge If true, the fallback is 300 seconds, otherwise 60 seconds
     * @return The timeout value, in seconds
     */
    override fun getCacheTimeout(ignoreMaxAge: Boolean): Int {
        // For example, a stored 120 returns 120 whatever ignoreMaxAge is, while 0 or a negative
        // value returns 300 or 60.
        return if (cacheValidityInSeconds > 0) {
            cacheValidityInSeconds
        } else if (ignoreMaxAge) {
            300
        } else {
            60
        }
    }

    /**
     * Public, so code outside this class reads and writes the same file and its keys directly.
     */
    override fun getPreferences() = openPreferences("kSharedPref", Context.MODE_PRIVATE)
    /**
     * Returns the shared instance rather than a new Gson.
     */
    override fun getGson() = gson

    companion object
}
