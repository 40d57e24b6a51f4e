/*
 * Stands in for a real analytics tracker wherever events should go nowhere. Every interface method
 * is given a body that does nothing, so callers can hold an AnalyticsTracker and fire any event
 * without checking whether tracking is wanted. The class stores no state, sends nothing and
 * imposes no order on calls. The single exception is authEventName, which hands off to the
 * interface's own default instead of returning Unit.
 */
package app.analytics

import android.app.Activity
import app.norvator.tv.norvator.model.UserInfoModel
import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.tvapi.AssetType
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction

/**
 * Has no fields and no constructor parameters, so every instance behaves identically and any one
 * of them can be shared freely across callers.
 */
class NoOpAnalyticsTracker : AnalyticsTracker {
    /**
     * The expression body "= Unit" satisfies a Unit-returning interface method, so the arguments
     * are accepted and never read.
     */
    override fun trackFeedOpened(pageId: String, feedName: String) = Unit
    override fun trackAppLaunch() = Unit
    override fun trackSearchOpened() = Unit
    override fun trackSettingsOpened() = Unit
    override fun trackHomeOpened() = Unit
    override fun trackAssetDetailsOpened(pageId: String, assetTitle: String, seriesTitle: String?, genres: String?) = Unit
    override fun trackPageError(pageName: String, errorCode: String?, errorType: String?) = Unit
    /**
     * All eight arguments, including the PlayerStartingPoint, are discarded, so building them is
     * the only cost a caller pays.
     */
    override fun trackPlayback(eventName: String, pageId: String, startingPoint: PlayerStartingPoint, type: String, assetTitle: String, contentOwner: String?, seriesTitle: String?, contentGenre: String?) = Unit
    /**
     * The map is never read or copied, so a caller may pass any contents, including an empty map,
     * with no effect.
     */
    override fun trackCustomEvent(params: Map<String, String>) = Unit
    override fun trackFilterApplied(filterPageName: String, pageId: String?, filter: String?) = Unit
    override fun trackLogout() = Unit
    override fun trackNotificationsToggle(state: Boolean) = Unit
    /**
     * The exception is neither logged nor rethrown, so anything reported only through this tracker
     * leaves no trace.
     */
    override fun trackException(e: Exception, contentId: String, type: String) = Unit
    override fun trackPlaybackStarted(pageId: String, assetTitle: String, seriesTitle: String?) = Unit
    override fun trackOnboardingStart() = Unit
    override fun trackOnboardingEnd() = Unit
    /**
     * Unlike its neighbours, this method returns a value by calling the AnalyticsTracker default
     * through super, so its result is whatever that default yields, and the String? type allows
     * null.
     */
    override fun authEventName(authFunction: AuthenticationFunction): String? = super.authEventName(authFunction)
    override fun trackAudioSubtitleChange(pageId: String, assetTitle: String, owner: String?, audioOption: String?, subtitleOption: String?) = Unit
    override fun trackSplashShown() = Unit
    override fun trackDownloadError(assetTitle: String, seriesTitle: String?, errorCode: String?) = Unit
    override fun trackAction(action: String) = Unit
    override fun trackScreen(name: String) = Unit
    override fun trackEventWithParams(name: String, additionalParams: Map<String, String>?) = Unit
    override fun trackSessionEnd() = Unit
    override fun trackAssetClicked(pageId: String, assetTitle: String, seriesTitle: String?) = Unit
    override fun trackDiscoveryAssetClicked(pageId: String, feedID: String, title: String, feedPos: String?, assetPos: String?, isNav: Boolean) = Unit
    override fun trackSearchQuery(query: String) = Unit
    override fun trackPageView(pageId: String) = Unit
    override fun trackPageLeave(pageId: String) = Unit
    override fun trackPageOption(pageId: String, option: String) = Unit
    override fun trackPaymentStart() = Unit
    override fun trackPaymentEnd() = Unit
    override fun trackProfileOpened() = Unit
    override fun trackPackageSelected(packageId: String?, planId: String?) = Unit
    /**
     * The Activity is received but not kept in any field, so this tracker holds no reference to it
     * after the call returns.
     */
    override fun trackActivityStart(activity: Activity, activityName: String) = Unit
    override fun trackPackagePurchase(packageId: String?) = Unit
    override fun trackRefresh() = Unit
    override fun trackSwipeZap(id: String?, pageId: String) = Unit
    override fun trackAppBackground() = Unit
    /**
     * Overloads trackPageView: a call like trackPageView("home") resolves to the single-String
     * version above, while trackPageView(type, "home") lands here, and either one does nothing.
     */
    override fun trackPageView(type: AnalyticsTracker.PageType, pageId: String?) = Unit
    override fun trackStreamQuality(pageId: String, quality: String) = Unit
    override fun trackKidsModeChanged(isKids: Boolean) = Unit
    override fun onEditModeEntered() = Unit
    override fun onEditModeExited() = Unit
    override fun trackCastStart() = Unit
    override fun trackAssetPlayed(assetTitle: String, owner: String?, seriesTitle: String?) = Unit
    override fun trackGenreSelected(assetTitle: String, seriesTitle: String?, genres: String?) = Unit
    /**
     * The user info is dropped, so events sent later carry no user context; no event is recorded
     * here in any case.
     */
    override fun setUserInfo(userInfoModel: UserInfoModel) = Unit
    override fun trackAssetShared(assetTitle: String) = Unit
    override fun trackLoginState(isLoggedIn: Boolean) = Unit
    override fun trackRatingShown() = Unit
    override fun trackDetailsAction(pageId: String, assetTitle: String, seriesTitle: String?) = Unit
    override fun trackMessageShown(message: String?) = Unit
    override fun trackOffline() = Unit
    override fun trackOnline() = Unit
    override fun setAutoStart(autoStart: Boolean) = Unit
    override fun trackMessage(title: String, messageType: String, from: String) = Unit
    override fun trackPlanChanged(packageId: String?, planId: String?, pageId: String) = Unit
    override fun trackCheckout() = Unit
    override fun trackLoginMethod(isByPhoneNumber: Boolean) = Unit
    override fun trackUserType(userType: String?) = Unit
    override fun trackPageRefresh(pageId: String) = Unit
    override fun trackRecordingToggle(recType: AnalyticsTracker.RecordingType, pageId: String, state: Boolean, assetTitle: String) = Unit
    override fun trackTitle(title: String) = Unit
    override fun trackRegistrationStart() = Unit
    /**
     * Any Int is accepted, negatives and zero included, since the level is never checked.
     */
    override fun trackLogLevel(level: Int) = Unit
    override fun trackRegistrationEnd() = Unit
    override fun trackCast(castType: String, pageId: String) = Unit
    override fun trackPageClosed(pageId: String) = Unit
    /**
     * Throwables are dropped the same way as the Exception passed to trackException.
     */
    override fun trackThrowable(throwable: Throwable) = Unit
    override fun trackPageOpen(pageId: String) = Unit
    override fun trackSeasonSelected(season: String?, seriesId: String?, seriesTitle: String?) = Unit
    override fun trackPinEntered() = Unit
    override fun trackPackageRemoved(packageId: String?) = Unit
    override fun trackAssetPreview(pageId: String, assetTitle: String, seriesTitle: String?) = Unit
    /**
     * With nothing buffered, a flush has nothing to send and returns at once.
     */
    override fun trackFlush() = Unit
    override fun trackLoginSelected(selectedLogin: String, pageId: String) = Unit
    /**
     * The flag is ignored, so calling setEnabled(true) does not switch tracking on; this tracker
     * stays silent whatever value it is given.
     */
    override fun setEnabled(shouldSendStats: Boolean) = Unit
    /**
     * The AssetType and the nullable title are both unused, so a null assetTitle is fine here.
     */
    override fun trackPlaybackToggle(pageId: String, state: Boolean, assetType: AssetType, assetTitle: String?) = Unit
    override fun trackNamedEvent(name: String, params: Map<String, String>?) = Unit
    override fun trackPurchaseDone() = Unit
    override fun trackPurchaseCancel() = Unit
    override fun trackSettingsClosed() = Unit
    override fun trackCellularBlock(isCellularBlocked: Boolean) = Unit
    override fun trackToggle(checked: Boolean) = Unit
    override fun trackAssetOpened(pageId: String, assetTitle: String, seriesTitle: String?) = Unit
    override fun trackAssetOwner(assetTitleWithType: String, owner: String?) = Unit
    override fun trackParam(param: String) = Unit
    override fun trackAvatarChanged(avatarId: String) = Unit
    override fun trackAvatarOpened() = Unit
    override fun trackFavoriteToggle(pageId: String, state: Boolean, assetTitle: String) = Unit
    /**
     * Favourites events end the list and, like the rest, return Unit without side effects.
     */
    override fun trackFavoritesOpened() = Unit
}
