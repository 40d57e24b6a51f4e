/*
 * Declares the application-wide object graph as one interface, with three kinds of members. Getter
 * methods hand out shared services such as preferences, repositories, player components and
 * coroutine scope. Inject methods take an already-built Android or UI object and fill in its
 * dependencies. Two create methods build narrower child objects from a module argument. The
 * interface holds no state or logic, so instance sharing, construction order and lifetimes are
 * decided by whichever class implements it. Callers only need to obtain that implementation and
 * call the method matching their own type.
 */
package app.core

import android.app.Application
import android.net.ConnectivityManager
import app.navigation.ui.BaseScreenFragment
import app.navigation.ui.BooleanFlowDelegate
import app.navigation.ui.FilterView
import app.navigation.ui.LogOutEvent
import app.navigation.ui.SessionService
import app.devoptions.DeveloperInformationFragment
import app.drm.StopMarkerController
import app.login2.LoginPresenterFactory
import app.login2.LoginView
import app.prefs.AppPreferences
import app.prefs.ConfigModel
import app.prefs.DownloadRepository
import app.quality.AssetInfoFlow
import app.quality.DelegatingBooleanFlow
import app.quality.EpgRepository
import app.session.di.LoginRepository
import app.settings.ui.TvApiSettingsFragment
import app.translation.PlayerConfig
import app.translation.Transaction
import app.ui.details.ModalCastView
import app.norvator.tv.norvator.avod.AvodBannerView
import app.norvator.tv.norvator.cast.CastView
import app.norvator.tv.norvator.common.AppLifecycleListener
import app.norvator.tv.norvator.ds.network.NetworkReceiver
import app.norvator.tv.norvator.fcm.MyFirebaseMessagingService
import app.norvator.tv.norvator.login.ForceUpdateActivity
import app.norvator.tv.norvator.login.login_types.sms.activities.SmsLoginCodeActivity
import app.norvator.tv.norvator.login.login_types.sms.activities.SmsLoginMsisdnActivity
import app.norvator.tv.norvator.login.login_types.sso.SSOLoginActivity
import app.norvator.tv.norvator.login.qr.ScannerInformationActivity
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.model.account.UserDataProvider
import app.norvator.tv.norvator.model.player.MediaParametersFactory
import app.norvator.tv.norvator.model.tvapi.AssetCuePoints
import app.norvator.tv.norvator.msq.MsqEPGController
import app.norvator.tv.norvator.network.NotificationReceiver
import app.norvator.tv.norvator.no_connection.NoConnectionActivity
import app.norvator.tv.norvator.playback.chromecast.PhantomPlayerActivity
import app.norvator.tv.norvator.playback.exo2.PlaybackProvider
import app.norvator.tv.norvator.player.binge_watching.BingeWatchingView
import app.norvator.tv.norvator.player.suggestions.SuggestionsView
import app.norvator.tv.norvator.player.ui.controls.PlayerControlsView
import app.norvator.tv.norvator.player.ui.controls.PlayerToolbarView
import app.norvator.tv.norvator.player.ui.controls.TenSecSeekView
import app.norvator.tv.norvator.player.ui.mediatracks.AudioTextTrackSelectionView
import app.norvator.tv.norvator.player.ui.offline.OfflinePlayerActivity
import app.norvator.tv.norvator.session.SetLangWatcher
import app.norvator.tv.norvator.stats.errors.ErrorHandler
import app.norvator.tv.norvator.tvapi.TopComponentToolbar
import app.norvator.tv.norvator.tvapi.details.DetailsAdapter
import app.norvator.tv.norvator.tvapi.details.view.DownloadQualityView
import app.norvator.tv.norvator.tvapi.discovery.DiscoveryRowView
import app.norvator.tv.norvator.tvguide.slotMachineGuide.programsItem.SlotMachineGuideProgramsItemView
import app.norvator.tv.norvator.webpage.WebPageActivity
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import flavor.FlavorConstants
import downloads.DownloadManager
import search.SearchStore
import tracks.TrackSelectionController
import assets.AssetViewHolder
import streaming.BouquetController
import streaming.StreamingConfig
import components.ComponentView
import zenvoto.ZenvotoHelperImpl
import zenvoto.ZenvotoPushHandler
import control.Controller
import connectivity.NetworkStatusProvider
import playermode.PlayerModeSetting
import remote.RemoteControlFragment
import remote.RemotePairingFragment
import remote.RemoteFragment
import cache.CacheManager
import overview.OverviewFragment
import player.control.MirrorPlayerProvider
import info.InfoFragment
import playerstate.PlaybackStatistics
import playerstate.PlayerStateStore
import injection.LifecycleActivity
import offers.OffersFragment
import messages.MessageDialog
import messages.MessageFragment
import profile.ProfileFragment
import playbackview.PlaybackView
import media.MediaParameters
import useragent.SettingsStore
import common.AppDependencies
import common.PermissionManager
import common.Translator
import viewmodel.ViewModelFactory
import web.BaseUrlHelper
import web.WebRequest
import stats.StatsCollector
import provision.ProvisionRepository
import provision.SessionProvisionProvider
import scope.AppScope
import playercache.PlayerCache
import playerui.PlayerOverlayFragment
import playerui.PlayerInfoFragment
import playerui.PlayerFragment
import castsupport.CastComponent
import castsupport.CastDevicesRepository
import castsupport.CastModule
import castsupport.BackendClient
import ads.AdView
import subscriptions.SubscriptionRepository
import tvscreen.TvFragment
import settings.SettingsProvider
import intro.IntroFragment
import ads.AdsManager
import widgets.WidgetView
import datamapping.DataMapper
import toolbar.ToolbarActivity
import download.support.NorvatorBandwidthMeter
import tv.norvator.download_to_go.exoplayer.NorvatorDownloadService
import tv.norvator.shorts.ShortsView

interface AppComponent {
    /**
     * Each getter takes no arguments and returns one dependency chosen by its return type. Whether
     * repeated calls return the same instance is up to the implementation. Code that relies on
     * shared state, such as a store, repository or flow, should not assume it gets a fresh object
     * per call, nor that it gets the same one.
     */
    fun getAppDependencies(): AppDependencies
    fun getAppPreferences(): AppPreferences
    fun getNetworkStatusProvider(): NetworkStatusProvider
    fun getTransaction(): Transaction
    fun getLoginRepository(): LoginRepository
    fun getBouquetController(): BouquetController
    fun getDelegatingBooleanFlow(): DelegatingBooleanFlow
    fun getAdsManager(): AdsManager
    fun getEpgController(): MsqEPGController
    fun getBandwidthMeter(): NorvatorBandwidthMeter
    fun getDataMapper(): DataMapper
    fun getEpgRepository(): EpgRepository
    fun getDownloadRepository(): DownloadRepository
    fun getTranslator(): Translator
    /**
     * ExoPlayer's analytics collector, exposed so player code can attach it when building a player
     * instead of creating its own.
     */
    fun getAnalyticsCollector(): AnalyticsCollector
    fun getPlaybackStatistics(): PlaybackStatistics
    fun getPlayerStateStore(): PlayerStateStore
    fun getPermissionManager(): PermissionManager
    fun getProvisionRepository(): ProvisionRepository
    fun getAssetInfoFlow(): AssetInfoFlow
    fun getCastDevicesRepository(): CastDevicesRepository
    fun getMirrorPlayerProvider(): MirrorPlayerProvider
    fun getConfigModel(): ConfigModel
    /**
     * The Application itself, for code that needs a long-lived Context rather than an activity
     * that may be destroyed.
     */
    fun getApplication(): Application
    fun getBaseUrlHelper(): BaseUrlHelper
    fun getSubscriptionRepository(): SubscriptionRepository
    fun getSessionService(): SessionService
    fun getSettingsStore(): SettingsStore
    fun getStreamingConfig(): StreamingConfig
    fun getDownloadManager(): DownloadManager
    fun getStatsCollector(): StatsCollector
    fun getErrorHandler(): ErrorHandler
    fun getPlayerCache(): PlayerCache
    /**
     * The renderers factory and load control are ExoPlayer building blocks: the first creates the
     * audio, video and text renderers, the second decides how much media to buffer before and
     * during playback.
     */
    fun getRenderersFactory(): DefaultRenderersFactory
    fun getLoadControl(): LoadControl
    fun getCacheManager(): CacheManager
    fun getFlavorConstants(): FlavorConstants
    /**
     * Android's system connectivity service, exposed here so network-checking classes can receive
     * it rather than looking it up themselves.
     */
    fun getConnectivityManager(): ConnectivityManager
    fun getNetworkReceiver(): NetworkReceiver
    fun getLifecycleListener(): AppLifecycleListener
    fun getBooleanFlowDelegate(): BooleanFlowDelegate
    fun getSessionProvisionProvider(): SessionProvisionProvider
    fun getLogOutEvent(): LogOutEvent
    fun getWebRequest(): WebRequest
    fun getUserDataProvider(): UserDataProvider
    fun getMediaParameters(): MediaParameters
    fun getZenvotoPushHandler(): ZenvotoPushHandler
    fun getTrackSelectionController(): TrackSelectionController
    fun getSearchStore(): SearchStore
    fun getSettingsProvider(): SettingsProvider
    fun getBackendClient(): BackendClient
    fun getStopMarkerController(): StopMarkerController
    fun getViewModelFactory(): ViewModelFactory
    fun getPlayerConfig(): PlayerConfig
    fun getCuePoints(): AssetCuePoints
    fun getLanguageWatcher(): SetLangWatcher
    /**
     * The application-level coroutine scope, for work that should outlive a single screen.
     */
    fun getCoroutineScope(): AppScope
    fun getPlayerModeSetting(): PlayerModeSetting
    fun getMediaParametersFactory(): MediaParametersFactory

    /**
     * The inject methods return nothing and take the target instance as their only argument. This
     * suits classes that Android instantiates itself, such as services, broadcast receivers,
     * activities and fragments. Those cannot receive dependencies through a constructor and must
     * have them set after creation. A class must call its matching method before it touches any
     * injected member.
     */
    fun injectMessagingService(service: MyFirebaseMessagingService)
    fun injectNotificationReceiver(broadcastReceiver: NotificationReceiver)
    fun injectZenvotoHelper(zenvotoHelperImpl: ZenvotoHelperImpl)
    fun injectDownloadService(service: NorvatorDownloadService)

    /**
     * Activities across login, splash, playback and web pages. Each has its own overload, because
     * an inject method only reaches members visible on the exact parameter type it declares.
     */
    fun injectSplashActivity(activity: SplashActivity)
    fun injectSsoLoginActivity(activity: SSOLoginActivity)
    fun injectSmsLoginCodeActivity(activity: SmsLoginCodeActivity)
    fun injectSmsLoginMsisdnActivity(activity: SmsLoginMsisdnActivity)
    fun injectScannerInformationActivity(activity: ScannerInformationActivity)
    fun injectForceUpdateActivity(activity: ForceUpdateActivity)
    /**
     * The parameter name does not matter to callers; the NoConnectionActivity type is what selects
     * this method.
     */
    fun injectNoConnectionActivity(mainActivity: NoConnectionActivity)
    fun injectPhantomPlayerActivity(activity: PhantomPlayerActivity)
    fun injectLifecycleActivity(activity: LifecycleActivity)
    fun injectToolbarActivity(toolbarActivity: ToolbarActivity)
    fun injectWebPageActivity(webPageActivity: WebPageActivity)

    /**
     * A non-Android class that is still injected after construction instead of receiving
     * constructor arguments.
     */
    fun injectController(controller: Controller)

    /**
     * Fragments, like activities, are recreated by the framework on configuration changes. The
     * injection call has to run again on every new instance, not just the first.
     */
    fun injectInfoFragment(fragment: InfoFragment)
    fun injectPlayerOverlayFragment(fragment: PlayerOverlayFragment)
    fun injectPlayerInfoFragment(fragment: PlayerInfoFragment)
    fun injectProfileFragment(fragment: ProfileFragment)
    fun injectOverviewFragment(fragment: OverviewFragment)
    fun injectBaseScreenFragment(fragment: BaseScreenFragment)
    fun injectRemoteControlFragment(fragment: RemoteControlFragment)
    fun injectRemotePairingFragment(fragment: RemotePairingFragment)
    fun injectOffersFragment(fragment: OffersFragment)
    fun injectMessageFragment(fragment: MessageFragment)
    fun injectIntroFragment(fragment: IntroFragment)
    fun injectPlayerFragment(fragment: PlayerFragment)
    fun injectRemoteFragment(fragment: RemoteFragment)
    fun injectTvApiSettingsFragment(fragment: TvApiSettingsFragment)
    fun injectDeveloperInformationFragment(fragment: DeveloperInformationFragment)
    fun injectTvFragment(fragment: TvFragment)

    /**
     * Custom views, view holders, adapters and dialogs are usually built by layout inflation or by
     * adapters, so they also get dependencies after construction through these methods.
     */
    fun injectDialog(dialog: MessageDialog)
    fun injectCastView(castView: CastView)
    fun injectTopComponentToolbar(topComponentToolbar: TopComponentToolbar)
    fun injectDiscoveryRowView(discoveryRowView: DiscoveryRowView)
    fun injectAssetViewHolder(viewHolder: AssetViewHolder)
    fun injectDetailsAdapter(detailsAdapter: DetailsAdapter)
    fun injectPlaybackProvider(playbackProvider: PlaybackProvider)
    fun injectPlaybackView(playbackView: PlaybackView)
    fun injectShortsView(shortsView: ShortsView)
    fun injectBingeWatchingView(bingeWatchingView: BingeWatchingView)
    fun injectSuggestionsView(suggestionsView: SuggestionsView)
    fun injectDownloadQualityView(downloadQualityView: DownloadQualityView)
    fun injectFilterView(view: FilterView)
    fun injectAdView(adView: AdView)
    fun injectWidgetView(widgetView: WidgetView)
    fun injectComponentView(componentView: ComponentView)
    fun injectTrackSelectionView(trackSelectionView: AudioTextTrackSelectionView)
    fun injectPlayerControlsView(playerControlsView: PlayerControlsView)
    fun injectPlayerToolbarView(playerToolbarView: PlayerToolbarView)
    fun injectTenSecSeekView(tenSecSeekView: TenSecSeekView)
    fun injectModalCastView(castView: ModalCastView)
    /**
     * An activity declared among the view methods; it works the same way as the activity methods
     * above.
     */
    fun injectOfflinePlayerActivity(activity: OfflinePlayerActivity)
    fun injectAvodView(avodBannerView: AvodBannerView)
    fun injectSlotMachineGuideProgramsItemView(slotMachineGuideProgramsItemView: SlotMachineGuideProgramsItemView)

    /**
     * Unlike the inject methods, these return a new object built from the argument passed in. This
     * lets a screen provide values that the app-wide getters cannot know, such as a login
     * presenter factory for one login view.
     */
    fun createModuleComponent(module: LoginPresenterFactory): LoginView
    /**
     * Builds a cast-specific child object from a CastModule; callers keep the returned
     * CastComponent for as long as they need its dependencies.
     */
    fun createCastComponent(module: CastModule): CastComponent
}
