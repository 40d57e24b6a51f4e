/*
 * Declares the analytics contract that the app's screens, player, sign-in, purchase and settings
 * flows report through. Each event is a separate method with typed arguments, so implementations
 * decide how names and parameters become tracked events. The only shared logic is authEventName,
 * which maps an authentication function to a short event name. The nested enums pair recording
 * kinds and page kinds with fixed string names. setEnabled, setUserInfo and setAutoStart configure
 * an implementation rather than record an event.
 */
package app.analytics

import android.app.Activity
import app.norvator.tv.norvator.model.UserInfoModel
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.tvapi.AssetType
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction

interface AnalyticsTracker {
    fun trackFeedOpened(pageId: String, feedName: String)
    fun trackRegistrationStart()
    fun trackRegistrationEnd()
    fun trackPinEntered()
    fun trackLogout()
    fun trackAssetDetailsOpened(pageId: String, assetTitle: String, seriesTitle: String?, genres: String?)
    fun trackPageError(pageName: String, errorCode: String?, errorType: String?)
    /**
     * contentOwner has a default value but is followed by required parameters, so a call that
     * omits it must pass seriesTitle and contentGenre by name.
     */
    fun trackPlayback(
        eventName: String,
        pageId: String,
        startingPoint: PlayerStartingPoint,
        type: String,
        assetTitle: String,
        contentOwner: String? = null,
        seriesTitle: String?,
        contentGenre: String?
    )
    fun trackCustomEvent(params: Map<String, String>)
    fun trackFilterApplied(filterPageName: String, pageId: String?, filter: String?)
    fun trackPaymentStart()
    fun trackNotificationsToggle(state: Boolean)
    fun trackException(e: Exception, contentId: String, type: String)
    fun trackAssetPreview(pageId: String, assetTitle: String, seriesTitle: String?)
    fun trackPurchaseDone()
    fun trackPurchaseCancel()

    /**
     * Register and SimpleSignup both give "create" and Login gives "signin". Every other function,
     * such as Voucher, gives null, so callers must handle a missing name.
     */
    fun authEventName(authFunction: AuthenticationFunction): String? = when (authFunction) {
        AuthenticationFunction.Register,
        AuthenticationFunction.SimpleSignup -> "create"
        AuthenticationFunction.Login -> "signin"
        else -> null
    }

    fun trackAudioSubtitleChange(pageId: String, assetTitle: String, owner: String?, audioOption: String?, subtitleOption: String?)
    fun trackSettingsOpened()
    fun trackDownloadError(assetTitle: String, seriesTitle: String?, errorCode: String? = null)
    fun trackAction(action: String)
    fun trackScreen(name: String)
    fun trackEventWithParams(name: String, additionalParams: Map<String, String>? = null)
    fun trackSettingsClosed()
    fun trackAssetClicked(pageId: String, assetTitle: String, seriesTitle: String?)
    /**
     * isNav defaults to false, so only callers that pass it explicitly report a navigation click.
     */
    fun trackDiscoveryAssetClicked(pageId: String, feedID: String, title: String, feedPos: String?, assetPos: String?, isNav: Boolean = false)
    fun trackSearchQuery(query: String)
    fun trackPageLeave(pageId: String)
    fun trackPageView(pageId: String)
    fun trackPageOption(pageId: String, option: String)
    fun trackOffline()
    fun trackOnline()
    fun trackSearchOpened()
    fun trackPackageSelected(packageId: String?, planId: String?)
    fun trackActivityStart(activity: Activity, activityName: String)
    fun trackPackageRemoved(packageId: String?)
    fun trackAppLaunch()
    /**
     * id is optional but pageId is not, so a call without an id must name pageId, for example
     * trackSwipeZap(pageId = "home").
     */
    fun trackSwipeZap(id: String? = null, pageId: String)
    fun trackRatingShown()
    /**
     * This overload takes a fixed PageType and an optional page id, while the other overload takes
     * only a free-form page id.
     */
    fun trackPageView(type: PageType, pageId: String? = null)
    fun trackStreamQuality(pageId: String, quality: String)
    fun trackKidsModeChanged(isKids: Boolean)
    fun trackProfileOpened()
    fun trackAssetPlayed(assetTitle: String, owner: String?, seriesTitle: String?)
    fun trackGenreSelected(assetTitle: String, seriesTitle: String?, genres: String?)
    fun setUserInfo(userInfoModel: UserInfoModel)
    fun trackAssetShared(assetTitle: String)
    fun trackLoginState(isLoggedIn: Boolean)
    fun trackHomeOpened()
    fun trackDetailsAction(pageId: String, assetTitle: String, seriesTitle: String?)
    fun trackMessageShown(message: String?)
    fun trackSplashShown()
    fun trackSessionEnd()
    fun setAutoStart(autoStart: Boolean)
    fun trackMessage(title: String, messageType: String, from: String)
    fun trackPlanChanged(packageId: String?, planId: String?, pageId: String)
    fun trackPaymentEnd()
    fun trackLoginMethod(isByPhoneNumber: Boolean)
    fun trackUserType(userType: String?)
    fun trackPageRefresh(pageId: String)
    fun trackRecordingToggle(recType: RecordingType, pageId: String, state: Boolean, assetTitle: String)
    fun trackTitle(title: String)
    fun trackRefresh()
    fun trackLogLevel(level: Int)
    fun trackAppBackground()
    fun trackCast(castType: String, pageId: String)
    fun trackPageClosed(pageId: String)
    fun trackThrowable(throwable: Throwable)
    fun trackPageOpen(pageId: String)
    fun trackSeasonSelected(season: String?, seriesId: String?, seriesTitle: String?)
    fun trackCastStart()
    fun trackPackagePurchase(packageId: String?)
    fun trackPlaybackStarted(pageId: String, assetTitle: String, seriesTitle: String?)
    fun trackFavoritesOpened()
    fun trackLoginSelected(selectedLogin: String, pageId: String)
    fun setEnabled(shouldSendStats: Boolean)
    fun trackPlaybackToggle(pageId: String, state: Boolean, assetType: AssetType, assetTitle: String?)
    fun trackNamedEvent(name: String, params: Map<String, String>? = null)
    fun trackOnboardingStart()
    fun trackOnboardingEnd()
    fun trackCheckout()
    fun trackCellularBlock(isCellularBlocked: Boolean)
    fun trackToggle(checked: Boolean)
    fun trackAssetOpened(pageId: String, assetTitle: String, seriesTitle: String?)
    fun trackAssetOwner(assetTitleWithType: String, owner: String?)
    fun trackParam(param: String)
    fun trackAvatarChanged(avatarId: String)
    fun trackAvatarOpened()
    fun trackFavoriteToggle(pageId: String, state: Boolean, assetTitle: String)
    fun trackFlush()
    fun onEditModeEntered()
    fun onEditModeExited()

    /**
     * typeName holds the string form of each recording kind, for example "serie_NPVR" for
     * SERIE_NPVR.
     */
    enum class RecordingType(val typeName: String) {
        SINGLE_NPVR("single_NPVR"),
        SERIE_NPVR("serie_NPVR")
    }

    /**
     * Each page kind carries its own short string in typeName, and that string can differ from the
     * constant name, as with POLICY and "privacypol".
     */
    enum class PageType(val typeName: String) {
        SUBSCRIPTION("subscription"),
        POLICY("privacypol"),
        TERMS("terms"),
        OPEN_SOURCE_LIBS("opensource"),
        SELF_CARE_PAGE("self_care")
    }
}
