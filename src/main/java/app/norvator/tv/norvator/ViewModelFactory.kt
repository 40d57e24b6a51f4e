/*
 * Maps a requested ViewModel class to a new instance. Constructor arguments come from the
 * ExApplication.AppHolder properties, aliased as App, plus helpers built fresh on each call, such
 * as DataMapper, LibraryFilterState, the use cases and NetworkListener. Matching is on the exact
 * Class, so a subclass or any unlisted class falls to the else branch and throws
 * IllegalArgumentException. Flows shared through App, such as deletableEvent, markersEvent and
 * badgeEvent, are the same objects in every model that receives them, so an event emitted from one
 * screen reaches the others.
 */
package app.norvator.tv.norvator

import app.assets.grid.TvApiAssetsViewModel
import assets.DataMapper
import discovery.DiscoveryViewModel
import kotlinx.coroutines.Dispatchers
import util.processResumedEvents
import androidx.lifecycle.ViewModel
import app.library.LibraryFilterState
import app.norvator.tv.norvator.tvapi.library.collection.CollectionViewModel
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import library.LibraryViewModel
import androidx.lifecycle.ViewModelProvider
import app.devoptions.DeveloperInformationViewModel
import app.navigation.ui.NavBarViewModel
import app.settings.ui.TvApiSettingsViewModel
import app.shorts.ShortsViewModel
import download.support.NorvatorBandwidthMeter
import app.norvator.tv.norvator.ExApplication.AppHolder as App
import app.prefs.BroadcastIntentMap
import auth.AuthenticationApiProvider
import castsupport.CastDevicesRepository
import controllers.BouquetController
import controllers.MsqMarkersController
import filter.FilterViewModel
import guide.GuideViewModel
import icons.ComponentIconProvider
import members.AreMembersEnabledUseCase
import members.RemoveMemberUseCase
import network.NetworkListener
import npvr.NpvrManager
import statistics.PlaybackStatistics
import tracking.DownloadStatisticsManager
import usecase.FetchDownloadsUseCase
import vallenor.ParentalViewModel

/** Builds the app's view models from the objects ExApplication holds. */
class ViewModelFactory : ViewModelProvider.Factory {
    /**
     * Each branch builds exactly the class it matched, so the final unchecked cast to T returns
     * the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // Reading App.purchaseEvent here also builds the payment manager. The icon URL is the base
        // URL at this moment with icons/ appended by plain concatenation, so the base URL has to
        // end with a slash for icons/ to become its own path segment.
        NavBarViewModel::class.java -> NavBarViewModel(
            RemoveMemberUseCase(App.norvatorApi), App.translator, App.permissionManager, App.sharedPrefs,
            AreMembersEnabledUseCase(App.norvatorApi), CastDevicesRepository(App.instance),
            AuthenticationApiProvider(App.sharedPrefs), App.transaction, App.purchaseEvent,
            BouquetController { App.norvatorApi.channels() }, App.profileController, App.provisionRepository, PlaybackStatistics(),
            ComponentIconProvider(App.baseUrlHelper.getBaseUrl() + "icons/"), App.zenvotoPushHandler, App.badgeEvent,
            NetworkListener(App.instance), FetchDownloadsUseCase(), ExApplication.FEATURE_LEVEL, DownloadStatisticsManager(),
            MsqMarkersController(App.norvatorApi), App.messageQueue, NpvrManager(App.norvatorApi)
        )
        GuideViewModel::class.java -> GuideViewModel(App.norvatorApi, BroadcastIntentMap(App.instance))
        FilterViewModel::class.java -> FilterViewModel()
        LibraryViewModel::class.java -> LibraryViewModel(App.transaction, App.ownersRepository, LibraryFilterState())
        // The locale is the default at creation time, wrapped in its own state flow. This
        // LibraryFilterState is a new one and is not shared with LibraryViewModel's.
        CollectionViewModel::class.java -> CollectionViewModel(
            App.transaction, processResumedEvents(), App.deletableEvent, MutableStateFlow(Locale.getDefault()), DataMapper(), LibraryFilterState()
        )
        // Dispatchers.IO is passed in as the model's background dispatcher. deletableEvent is the
        // same flow CollectionViewModel receives, so a deletion seen in one reaches the other.
        DiscoveryViewModel::class.java -> DiscoveryViewModel(
            App.transaction, DataMapper(), processResumedEvents(), App.assetLabelsProvider, Dispatchers.IO,
            App.markersEvent, App.deletableEvent, ExApplication.FEATURE_LEVEL, App.avodAdsRepository
        )
        TvApiAssetsViewModel::class.java -> TvApiAssetsViewModel(App.transaction)
        TvApiSettingsViewModel::class.java -> TvApiSettingsViewModel()
        ShortsViewModel::class.java -> ShortsViewModel(NorvatorBandwidthMeter(null, null))
        ParentalViewModel::class.java -> ParentalViewModel(App.sharedPrefs, App.settingsManager)
        DeveloperInformationViewModel::class.java ->
            DeveloperInformationViewModel(App.flavorConstants, App.platformProvider, App.sharedPrefs, App.baseUrlHelper)
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
