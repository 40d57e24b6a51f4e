package app.analytics

import android.app.Activity
import app.norvator.tv.norvator.model.UserInfoModel
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.tvapi.AssetType
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction

/**
 * Methods with default arguments keep those defaults in every implementation; overrides may not
 * declare their own.
 */
interface AnalyticsTracker {
    fun trackFeed(pageId: String, feedID: String)
    fun trackRegistrationStart()
    fun trackRegistrationEnd()
    fun trackPinEntered()
    fun trackForgotPassword()
    fun trackAssetGenres(pageId: String, assetTitle: String, seriesTitle: String, genres: String)
    fun trackPageError(pageId: String, errorCode: String, messageDesc: String)
    fun playerEvent(
        eventName: String,
        pageId: String,
        startingPoint: PlayerStartingPoint,
        type: String,
        assetTitle: String,
        contentOwner: String? = null,
        seriesTitle: String,
        contentGenre: String
    )
    fun trackParams(params: Map<String, String>)
    fun trackFilterUsed(filterPageName: String, pageId: String, filter: String)
    fun trackPurchaseStart()
    fun trackStateChanged(state: Boolean)
    fun trackException(e: Exception, contentId: String, type: String)
    fun trackAssetPreview(pageId: String, assetTitle: String, seriesTitle: String)
    fun trackPurchaseDone()
    fun trackPurchaseCancel()

    /**
     * Only registration and login have a name here; Voucher and any other function give null,
     * unlike baseEventName.
     */
    fun authEventName(authFunction: AuthenticationFunction): String? = when (authFunction) {
        AuthenticationFunction.Register,
        AuthenticationFunction.SimpleSignup -> "create"
        AuthenticationFunction.Login -> "signin"
        else -> null
    }

    fun trackAudioSubtitleSelected(pageId: String, assetTitle: String, owner: String, audioOption: String, subtitleOption: String)
    fun trackSettingsOpened()
    fun eventDownloadError(assetTitle: String, seriesTitle: String, errorCode: String? = null)
    fun trackAction(action: String)
    fun trackPageView(name: String)
    fun eventAccess(name: String, additionalParams: Map<String, String>? = null)
    fun trackSettingsClosed()
    fun trackAssetShare(pageId: String, assetTitle: String, seriesTitle: String)
    /**
     * Feed and asset positions are passed as strings; isNav defaults to false.
     */
    fun eventDiscoveryAssetClicked(pageId: String, feedID: String, title: String, feedPos: String, assetPos: String, isNav: Boolean = false)
    fun trackSearchQuery(query: String)
    fun trackPageLeave(pageId: String)
    fun trackPageEnter(pageId: String)
    fun trackOptionSelected(pageId: String, option: String)
    fun trackOffline()
    fun trackOnline()
    fun trackSearchOpened()
    fun trackSelectPlan(packageId: String, planId: String)
    fun trackActivity(activity: Activity, activityName: String)
    fun trackPackageRemoved(packageId: String)
    fun trackAppLaunch()
    fun eventSwipeZap(id: String? = null, pageId: String)
    fun trackRating()
    fun eventAccessWebPage(type: WebPageType, pageId: String? = null)
    fun trackQualitySelected(pageId: String, quality: String)
    fun trackKidsModeChanged(isKids: Boolean)
    fun trackProfileOpened()
    fun trackAssetDetails(assetTitle: String, owner: String, seriesTitle: String)
    fun trackAssetInfo(assetTitle: String, seriesTitle: String, genres: String)
    fun trackUserInfo(userInfoModel: UserInfoModel)
    fun trackAssetTitle(assetTitle: String)
    fun trackLoginState(isLoggedIn: Boolean)
    fun trackPlaybackStarted()
    fun trackAssetInfoOpened(pageId: String, assetTitle: String, seriesTitle: String)
    fun trackMessage(message: String)
    fun trackHomeShortcutOpened()
    fun trackHighlightSearchShortcutOpened()
    fun trackAutoStart(autoStart: Boolean)
    fun trackNotificationMessage(title: String, message_type: String, from: String)
    fun trackPlanChanged(packageId: String, planId: String, pageId: String)
    fun trackEpgShortcutOpened()
    fun trackLoginMethod(isByPhoneNumber: Boolean)
    fun trackUserType(userType: String)
    fun trackPageRefresh(pageId: String)
    fun trackRecordingToggle(recType: RecType, pageId: String, state: Boolean, assetTitle: String)
    fun trackTitle(title: String)
    fun trackMyStuffShortcutOpened()
    fun trackLevel(level: Int)
    fun trackStartup()
    fun trackCastStart(castType: String, pageId: String)
    fun trackPageScroll(pageId: String)
    fun trackError(throwable: Throwable)
    fun trackPageBack(pageId: String)
    fun trackSeasonSelected(season: String, seriesId: String, seriesTitle: String)
    fun trackTvGuideOpened()
    fun trackPackageSelected(packageId: String)
    fun trackTrailerPlayed(pageId: String, assetTitle: String, seriesTitle: String)
    fun trackFavoritesOpened()
    fun trackLoginSelected(selectedLogin: String, pageId: String)
    /**
     * Passes shouldSendStats to the implementation.
     */
    fun setEnabled(shouldSendStats: Boolean)
    fun trackFavoriteToggle(pageId: String, state: Boolean, assetType: AssetType, assetTitle: String)
    /**
     * params defaults to null, so a bare name can be sent.
     */
    fun event(name: String, params: Map<String, String>? = null)
    fun trackOnboardingStart()
    fun trackOnboardingEnd()
    fun trackCheckout()
    fun trackCellularBlock(isCellularBlocked: Boolean)
    fun trackSwitchToggle(checked: Boolean)
    fun trackAssetDownload(pageId: String, assetTitle: String, seriesTitle: String)
    fun trackAssetOwner(assetTitleWithType: String, owner: String)
    fun trackParam(param: String)
    fun trackAvatarSelected(avatarId: String)
    fun trackTvGuideRecommendationsItemClick()
    fun trackAssetToggle(pageId: String, state: Boolean, assetTitle: String)
    fun trackTvGuideRecommendationsHorizontalScroll()

    /**
     * typeName is the string for each constant and differs from the constant name, so renaming a
     * constant keeps it.
     */
    enum class RecType(val typeName: String) {
        SINGLE_NPVR("single_NPVR"),
        SERIE_NPVR("serie_NPVR")
    }

    /**
     * typeName differs from the constant name, e.g. POLICY is "privacypol".
     */
    enum class WebPageType(val typeName: String) {
        SUBSCRIPTION("subscription"),
        POLICY("privacypol"),
        TERMS("terms"),
        OPEN_SOURCE_LIBS("opensource"),
        SELF_CARE_PAGE("self_care")
    }
}
