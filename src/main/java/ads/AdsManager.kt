/*
 * Runs one SmartLib streaming session at a time for an ExoPlayer, tags it with user, device and
 * asset custom parameters and, when the flavor enables ads, wires ad event and ad data listeners
 * to an AdsCallback. When the SmartLib preference is on, initialise must run before sessions are
 * used; it sets up the library, its UUID and a coroutine that keeps the UUID updated.
 * createMediaSourceListener stops any previous session and makes the new one current. After that,
 * ad breaks from the library are mapped by NorvatorAdMapper, kept in currentAdData and handed to
 * the callback. The position, bookmark, URL and progress helpers read currentSession,
 * currentAdData and currentAdsListener, and stopSession clears all three together.
 */
package ads

import android.app.Application
import android.os.Build
import android.util.Log
import app.norvator.tv.norvator.model.account.UserDataProvider
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.Break
import app.norvator.tv.norvator.model.player.NorvatorAdData
import app.norvator.tv.norvator.model.player.getPositionWithAds
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSourceEventListener
import flavor.FlavorConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import requests.RequestsHelper
import tv.broadpeak.smartlib.SmartLib
import tv.broadpeak.smartlib.ad.AdManager
import tv.broadpeak.smartlib.engine.manager.LoggerManager
import tv.broadpeak.smartlib.session.streaming.StreamingSession
import app.collections.isNotEmptyCollection

class AdsManager(
    private val application: Application,
    private val sharedPrefs: AppPreferences,
    private val userDataProvider: UserDataProvider,
    private val requestsHelper: RequestsHelper,
    private val scope: CoroutineScope,
    private val flavorConstants: FlavorConstants,
) {

    /**
     * Keys for the custom parameters attached to each session; the values come from the user data
     * provider, the requests helper, the asset and its media URL.
     */
    companion object {
        private const val TAG = "BpkNorvator"
        private const val COMMUNITY = "communityName"
        private const val ENV = "environment"
        private const val BRAND = "brandId"
        private const val RESELLER = "resellerId"
        private const val DEVICE_TYPE = "deviceType"
        private const val DEVICE_MODEL = "deviceModel"
        private const val DEVICE_OEM = "deviceOem"
        private const val OS_VERSION = "osVersion"
        private const val APP_VERSION = "appVersion"
        private const val USER_LOGIN = "userLogin"
        private const val DEVICE_SERIAL = "deviceSerial"
        private const val USER_GUID = "userGUID"

        private const val ASSET_ID = "assetId"
        private const val ASSET_TYPE = "assetType"
        private const val ASSET_TITLE = "assetTitle"

        private const val STATS_SESSION_ID = "statsSessionId"
        private const val STATS_ASSET_TYPE = "statsAssetType"
        private const val STATS_CHANNEL_NAME = "channelName"
        private const val STATS_OWNER_NAME = "ownerName"
    }

    /**
     * Shared session state: setupAdsListeners sets the tracker, the ad data listener replaces the
     * breaks, createMediaSourceListener sets the session, and stopSession nulls all three.
     */
    private var currentAdsListener: AdEventTracker? = null
    private var currentAdData: List<Break>? = null
    private var currentSession: StreamingSession? = null

    /**
     * Maps each new break list and stores it as currentAdData for position conversion, but calls
     * onAdDataReady only when the fast-forward restriction intervals are non-empty; since the
     * mapper makes one interval per break, an empty break list resets currentAdData to an empty
     * list without a callback.
     */
    private fun createAdDataListener(adsCallback: AdsCallback) = AdManager.AdDataListener { adBreakList ->
        Log.d(TAG, "on new ad Data = $adBreakList")
        for (adBreak in adBreakList) {
            Log.d(TAG, "ad Duration = = ${adBreak.duration}")
        }
        val data = NorvatorAdMapper.map(adBreakList)
        val playbackRestrictions = data.playbackRestrictions
        currentAdData = data.adsTimestampList
        if (playbackRestrictions.disallowFastForwardIntervals.isNotEmptyCollection()) {
            adsCallback.onAdDataReady(data)
        }
    }

    // Adds a scheme when missing: https on API 26+, http otherwise
    private fun normalizeUrl(serviceUrl: String?): String? {
        return if (serviceUrl.isNullOrBlank()) {
            serviceUrl
        } else if (serviceUrl.contains("http://") || serviceUrl.contains("https://")) {
            serviceUrl
        } else {
            val normalizedUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "https://$serviceUrl" else null
            normalizedUrl ?: "http://$serviceUrl"
        }
    }

    private fun getAccountId() = userDataProvider.getUserAccountId()


    /**
     * Asset id, type and title are always set, with the title preferring statsAssetTitle; the four
     * stats values from the media URL are set only when present.
     */
    private fun setAssetCustomParameters(session: StreamingSession, asset: ShortAsset, mediaUrl: MediaUrl) {
        session.setCustomParameter(ASSET_ID, asset.id)
        session.setCustomParameter(ASSET_TYPE, asset.type.type)
        session.setCustomParameter(ASSET_TITLE, asset.statsAssetTitle ?: asset.title)
        setCustomParameterIfNotNull(session, STATS_ASSET_TYPE, mediaUrl.statsAssetType)
        setCustomParameterIfNotNull(session, STATS_CHANNEL_NAME, mediaUrl.statsChannelName)
        setCustomParameterIfNotNull(session, STATS_OWNER_NAME, mediaUrl.statsOwnerName)
        setCustomParameterIfNotNull(session, STATS_SESSION_ID, mediaUrl.statsSessionId)
    }

    /**
     * A null value skips the call, so that parameter stays unset on the session.
     */
    private fun setCustomParameterIfNotNull(session: StreamingSession, param: String, value: String?) =
        value?.let { session.setCustomParameter(param, it) }

    /**
     * Covers brand, environment, reseller, community, device, OS, app version and user identity;
     * any value its provider returns as null is left out.
     */
    private fun setUserCustomParameters(session: StreamingSession) {
        setCustomParameterIfNotNull(session, BRAND, userDataProvider.getBrandId())
        setCustomParameterIfNotNull(session, ENV, userDataProvider.getEnvironment())
        setCustomParameterIfNotNull(session, RESELLER, userDataProvider.getResellerId())
        setCustomParameterIfNotNull(session, COMMUNITY, userDataProvider.getCommunity())

        setCustomParameterIfNotNull(session, DEVICE_TYPE, requestsHelper.deviceType)
        setCustomParameterIfNotNull(session, DEVICE_MODEL, userDataProvider.getDeviceModel())
        setCustomParameterIfNotNull(session, DEVICE_OEM, userDataProvider.getDeviceManufacturer())
        setCustomParameterIfNotNull(session, OS_VERSION, userDataProvider.getOSVersion())
        setCustomParameterIfNotNull(session, APP_VERSION, userDataProvider.getApplicationVersion())

        setCustomParameterIfNotNull(session, USER_LOGIN, userDataProvider.getUserName())
        setCustomParameterIfNotNull(session, DEVICE_SERIAL, requestsHelper.getDeviceSerial())
        setCustomParameterIfNotNull(session, USER_GUID, userDataProvider.getUserGUID())
    }

    /**
     * When the flavor disables ads, the session gets no listeners, advertising stays off and
     * currentAdsListener keeps its previous value; otherwise both listeners are registered before
     * activateAdvertising.
     */
    private fun setupAdsListeners(session: StreamingSession, adsCallback: AdsCallback) {
        if (flavorConstants.getAdsEnabled()) {
            currentAdsListener = AdEventTracker(adsCallback)
            session.setAdEventsListener(currentAdsListener)
            session.setAdDataListener(createAdDataListener(adsCallback))
            session.activateAdvertising()
        }
    }

    // Refreshes the SmartLib UUID whenever the observed preference changes
    private fun startObservingUuid() {
        scope.launch {
            // The emitted value is ignored; each emission re-reads the account id, so the UUID
            // follows the account whenever the observed preference changes.
            sharedPrefs.subscribe { getPairingId() }
                .collect {
                    SmartLib.getInstance().setUUID(getAccountId())
                }
        }
    }

    /**
     * Stops the current session if there is one and drops its tracker and breaks, so the position,
     * URL and progress helpers fall back to their no-session results.
     */
    fun stopSession() {
        currentAdsListener = null
        currentSession?.let { it.stopStreamingSession() }
        currentAdData = null
        currentSession = null
    }

    /**
     * Passes null as the break list before ad data arrives for the session or after stopSession;
     * getPositionWithAds does the conversion.
     */
    fun positionWithAds(position: Long): Long = getPositionWithAds(position, currentAdData)

    fun isInitialized() = SmartLib.getInstance().isInitialized

    /**
     * Does nothing unless the SmartLib preference is on; the service URL goes through normalizeUrl
     * before init.
     */
    fun initialise() {
        if (sharedPrefs.isSmartlibEnabled()) {
            val smartLib = SmartLib.getInstance()
            smartLib.init(application, normalizeUrl(sharedPrefs.smartlibService), "", sharedPrefs.smartlibDomainNames)
            smartLib.setUUID(getAccountId())
            smartLib.setOption(202, 2)
            LoggerManager.getInstance().setLogLevel(sharedPrefs.smartlibLogLevel)
            startObservingUuid()
        }
    }

    /**
     * The returned session is not stored as currentSession, so stopSession and the position
     * helpers ignore it; yet with an adsCallback, setupAdsListeners still replaces
     * currentAdsListener, and its ad data listener still writes currentAdData.
     */
    fun createStreamingSession(
        player: ExoPlayer,
        assetMediaUrl: AssetMediaUrl,
        adsCallback: AdsCallback? = null
    ): StreamingSession {
        val newSession = SmartLib.getInstance().createStreamingSession()
        newSession?.apply {
            attachPlayer(player)
            adsCallback?.let { setupAdsListeners(this, it) }
            setUserCustomParameters(this)
            setAssetCustomParameters(this, assetMediaUrl.asset, assetMediaUrl.mediaUrl)
        }
        return newSession
    }

    /**
     * Ends the previous session first, so at most one session is current; returns its listener
     * only if it is a MediaSourceEventListener, and null when no session was created or the
     * listener has another type.
     */
    fun createMediaSourceListener(
        player: ExoPlayer,
        assetMediaUrl: AssetMediaUrl,
        adsCallback: AdsCallback,
    ): MediaSourceEventListener? {
        stopSession()
        currentSession = SmartLib.getInstance().createStreamingSession()?.apply {
            attachPlayer(player)
            setupAdsListeners(this, adsCallback)
            setUserCustomParameters(this)
            setAssetCustomParameters(this, assetMediaUrl.asset, assetMediaUrl.mediaUrl)
        }
        return currentSession?.listener as? MediaSourceEventListener
    }


    fun getAdBreaks() = currentAdData
    /**
     * Without a current session the bookmark position is returned unchanged.
     */
    fun getPositionForPlayback(positionInBookmark: Long) =
        currentSession?.getPositionForPlayback(positionInBookmark) ?: positionInBookmark

    // The stored duration excludes the time taken by ad breaks
    fun getShortStopMarker(contentDuration: Long, isFinished: Boolean): ShortStopMarker? {
        val adList = currentSession?.adList.takeIf { it.isNotEmptyCollection() }
        // A null or empty ad list leaves adList null and the total 0, which also keeps reduce off
        // an empty list; contentDuration 600000 with ads of 30000 and 15000 gives duration 555000.
        val totalAdDuration = adList?.map { it.duration }?.reduce { sum, duration -> sum + duration } ?: 0L
        val consumedCompressedTime = contentDuration - totalAdDuration
        // Returns null without a current session even though the duration was computed; stopAt is
        // the session's bookmark position.
        return currentSession?.let {
            ShortStopMarker(
                stopAt = it.positionForBookmark,
                duration = consumedCompressedTime,
                finished = isFinished
            )
        }
    }

    /**
     * Null when there is no current session; otherwise the session resolves the URL.
     */
    fun getSessionUrl(currentURL: String) = currentSession?.let { it.resolveUrl(currentURL) }
    fun onStreamProgress(streamProgress: Long, streamTimeStamp: Long?) {
        // Has no effect when ads are disabled or no tracker has been registered.
        currentAdsListener?.reportAdProgress(streamProgress, streamTimeStamp)
    }

    /**
     * onAdDataReady receives the mapped data from the ad data listener, while onAdProgress and
     * onAdEnd are given to AdEventTracker, which is built with this callback.
     */
    interface AdsCallback {
        fun onAdDataReady(adData: NorvatorAdData)
        fun onAdProgress(
            streamProgress: Long,
            adPosition: Long,
            adIndex: Int,
            adsCount: Int,
            currentAdDuration: Long?,
            adBreakEndTime: Long?,
            skippable: Boolean,
            skippableAfter: Long?,
        )

        fun onAdEnd()
    }
}
