package app.norvator.tv.norvator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.devoptions.DeveloperInformationViewModel
import app.navigation.ui.NavBarViewModel
import app.norvator.tv.norvator.ExApplication.AppHolder as App
import auth.AuthenticationApiProvider
import castsupport.CastDevicesRepository
import controllers.BouquetController
import controllers.MsqMarkersController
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
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        NavBarViewModel::class.java -> NavBarViewModel(
            RemoveMemberUseCase(App.norvatorApi), App.translator, App.permissionManager, App.sharedPrefs,
            AreMembersEnabledUseCase(App.norvatorApi), CastDevicesRepository(App.instance),
            AuthenticationApiProvider(App.sharedPrefs), App.transaction, App.purchaseEvent,
            BouquetController { App.norvatorApi.channels() }, App.profileController, App.provisionRepository, PlaybackStatistics(),
            ComponentIconProvider(App.baseUrlHelper.getBaseUrl() + "icons/"), App.zenvotoPushHandler, App.badgeEvent,
            NetworkListener(App.instance), FetchDownloadsUseCase(), ExApplication.FEATURE_LEVEL, DownloadStatisticsManager(),
            MsqMarkersController(App.norvatorApi), App.messageQueue, NpvrManager(App.norvatorApi)
        )
        ParentalViewModel::class.java -> ParentalViewModel(App.sharedPrefs, App.settingsManager)
        DeveloperInformationViewModel::class.java ->
            DeveloperInformationViewModel(App.flavorConstants, App.platformProvider, App.sharedPrefs, App.baseUrlHelper)
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
