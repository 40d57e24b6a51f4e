/*
 * Builds a CollectionViewModel from 23 dependencies. The constructor and create keep one
 * inject.Provider per dependency. Each call to get asks every provider for a value, in field
 * order, and passes the values to newInstance, which calls the CollectionViewModel constructor
 * with the same arguments in the same order. Every get therefore yields a new view model, while
 * whether its dependencies are shared or fresh is up to each provider. newInstance can also be
 * called directly with ready values, which skips the providers entirely.
 */
package app.player.di;

import app.labels.DataMapper;

import android.net.ConnectivityManager;

import app.norvator.tv.norvator.ds.network.NetworkReceiver;
import app.norvator.tv.norvator.model.player.AssetMediaUrl;
import app.norvator.tv.norvator.model.player.MediaParametersFactory;

import app.heartbeat.HeartbeatTokenUseCase;

import app.quality.AssetInfoFlow;
import app.quality.AssetDataCollector;
import app.quality.DelegatingBooleanFlow;

import app.bookmarks.BookmarkManager;
import app.parental.ParentalPinChecker;
import app.devices.DevicesListTransaction;
import app.session.di.SessionRepository;
import app.fingerprint.FingerprintController;
import app.flavor.FlavorConstants;
import app.favourites.FavouritesManager;
import app.debug.PlayerModeSetting;
import app.provision.ProvisionRepository;
import app.navigation.ui.BooleanFlowDelegate;

import inject.Provider;

import java.util.Locale;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.common.PermissionManager;

import app.cast.CastDevicesRepository;

import app.player.data.ShortAssetDataSource;

/**
 * Implements the raw Provider type so get can declare CollectionViewModel as its covariant return
 * type; the annotation silences the raw-type warning this causes.
 */
@SuppressWarnings("rawtypes")
public final class PlayerViewModelFactory implements Provider {
  private final Provider<ShortAssetDataSource> playerTransactionProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<AssetDataCollector> assetDataCollectorProvider;

  private final Provider<ParentalPinChecker> parentalPinCheckerProvider;

  private final Provider<DevicesListTransaction> devicesListTransactionProvider;

  /**
   * Typed to SessionRepository, whatever the field name says; it feeds the seventh constructor
   * argument.
   */
  private final Provider<SessionRepository> logOutUseCaseProvider;

  private final Provider<FingerprintController> fingerprintControllerProvider;

  private final Provider<FlavorConstants> flavorConstantsProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  /**
   * Supplies a writable MutableStateFlow, so the view model can publish AssetMediaUrl values; if
   * the provider hands out one shared instance, every other holder of that flow sees those writes.
   */
  private final Provider<MutableStateFlow<AssetMediaUrl>> _mediaUrlStateFlowProvider;

  private final Provider<MediaParametersFactory> mediaParametersFactoryProvider;

  private final Provider<DataMapper> assetLabelsMapperProvider;

  private final Provider<HeartbeatTokenUseCase> heartbeatTokenUseCaseProvider;

  private final Provider<PlayerModeSetting> debugViewAdapterProvider;

  private final Provider<NetworkReceiver> networkReceiverProvider;

  private final Provider<ProvisionRepository> provisionRepositoryProvider;

  /**
   * Typed to AssetInfoFlow; the view model receives it as the nineteenth argument.
   */
  private final Provider<AssetInfoFlow> pipCloseEventProvider;

  /**
   * A read-only StateFlow of the preferred Locale; through this type the view model can observe
   * the value but cannot set it.
   */
  private final Provider<StateFlow<Locale>> preferredLocaleProvider;

  private final Provider<CastDevicesRepository> castDevicesRepositoryProvider;

  private final Provider<BooleanFlowDelegate> _appStateEventProvider;

  private final Provider<DelegatingBooleanFlow> isProcessResumedProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory resolves nothing;
   * any failure inside a provider shows up only when get runs.
   */
  public PlayerViewModelFactory(Provider<ShortAssetDataSource> playerTransactionProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<AssetDataCollector> assetDataCollectorProvider,
      Provider<ParentalPinChecker> parentalPinCheckerProvider,
      Provider<DevicesListTransaction> devicesListTransactionProvider,
      Provider<SessionRepository> logOutUseCaseProvider,
      Provider<FingerprintController> fingerprintControllerProvider,
      Provider<FlavorConstants> flavorConstantsProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<MutableStateFlow<AssetMediaUrl>> _mediaUrlStateFlowProvider,
      Provider<MediaParametersFactory> mediaParametersFactoryProvider,
      Provider<DataMapper> assetLabelsMapperProvider,
      Provider<HeartbeatTokenUseCase> heartbeatTokenUseCaseProvider,
      Provider<PlayerModeSetting> debugViewAdapterProvider,
      Provider<NetworkReceiver> networkReceiverProvider,
      Provider<ProvisionRepository> provisionRepositoryProvider,
      Provider<AssetInfoFlow> pipCloseEventProvider,
      Provider<StateFlow<Locale>> preferredLocaleProvider,
      Provider<CastDevicesRepository> castDevicesRepositoryProvider,
      Provider<BooleanFlowDelegate> _appStateEventProvider,
      Provider<DelegatingBooleanFlow> isProcessResumedProvider) {
    this.playerTransactionProvider = playerTransactionProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    this.assetDataCollectorProvider = assetDataCollectorProvider;
    this.parentalPinCheckerProvider = parentalPinCheckerProvider;
    this.devicesListTransactionProvider = devicesListTransactionProvider;
    this.logOutUseCaseProvider = logOutUseCaseProvider;
    this.fingerprintControllerProvider = fingerprintControllerProvider;
    this.flavorConstantsProvider = flavorConstantsProvider;
    this.favouritesManagerProvider = favouritesManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this._mediaUrlStateFlowProvider = _mediaUrlStateFlowProvider;
    this.mediaParametersFactoryProvider = mediaParametersFactoryProvider;
    this.assetLabelsMapperProvider = assetLabelsMapperProvider;
    this.heartbeatTokenUseCaseProvider = heartbeatTokenUseCaseProvider;
    this.debugViewAdapterProvider = debugViewAdapterProvider;
    this.networkReceiverProvider = networkReceiverProvider;
    this.provisionRepositoryProvider = provisionRepositoryProvider;
    this.pipCloseEventProvider = pipCloseEventProvider;
    this.preferredLocaleProvider = preferredLocaleProvider;
    this.castDevicesRepositoryProvider = castDevicesRepositoryProvider;
    this._appStateEventProvider = _appStateEventProvider;
    this.isProcessResumedProvider = isProcessResumedProvider;
  }

  @Override
  public CollectionViewModel get() {
    // Resolves all 23 providers left to right on every call; if one throws, the ones before it
    // have already run and no view model is built. For example, a failure in
    // networkReceiverProvider, the seventeenth, comes after sixteen values were already obtained.
    return newInstance(playerTransactionProvider.get(), connectivityManagerProvider.get(), bookmarkManagerProvider.get(), assetDataCollectorProvider.get(), parentalPinCheckerProvider.get(), devicesListTransactionProvider.get(), logOutUseCaseProvider.get(), fingerprintControllerProvider.get(), flavorConstantsProvider.get(), favouritesManagerProvider.get(), permissionManagerProvider.get(), _mediaUrlStateFlowProvider.get(), mediaParametersFactoryProvider.get(), assetLabelsMapperProvider.get(), heartbeatTokenUseCaseProvider.get(), debugViewAdapterProvider.get(), networkReceiverProvider.get(), provisionRepositoryProvider.get(), pipCloseEventProvider.get(), preferredLocaleProvider.get(), castDevicesRepositoryProvider.get(), _appStateEventProvider.get(), isProcessResumedProvider.get());
  }

  /**
   * Equivalent to the constructor and takes the same 23 providers in the same order.
   */
  public static PlayerViewModelFactory create(
      Provider<ShortAssetDataSource> playerTransactionProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<AssetDataCollector> assetDataCollectorProvider,
      Provider<ParentalPinChecker> parentalPinCheckerProvider,
      Provider<DevicesListTransaction> devicesListTransactionProvider,
      Provider<SessionRepository> logOutUseCaseProvider,
      Provider<FingerprintController> fingerprintControllerProvider,
      Provider<FlavorConstants> flavorConstantsProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<MutableStateFlow<AssetMediaUrl>> _mediaUrlStateFlowProvider,
      Provider<MediaParametersFactory> mediaParametersFactoryProvider,
      Provider<DataMapper> assetLabelsMapperProvider,
      Provider<HeartbeatTokenUseCase> heartbeatTokenUseCaseProvider,
      Provider<PlayerModeSetting> debugViewAdapterProvider,
      Provider<NetworkReceiver> networkReceiverProvider,
      Provider<ProvisionRepository> provisionRepositoryProvider,
      Provider<AssetInfoFlow> pipCloseEventProvider,
      Provider<StateFlow<Locale>> preferredLocaleProvider,
      Provider<CastDevicesRepository> castDevicesRepositoryProvider,
      Provider<BooleanFlowDelegate> _appStateEventProvider,
      Provider<DelegatingBooleanFlow> isProcessResumedProvider) {
    return new PlayerViewModelFactory(playerTransactionProvider, connectivityManagerProvider, bookmarkManagerProvider, assetDataCollectorProvider, parentalPinCheckerProvider, devicesListTransactionProvider, logOutUseCaseProvider, fingerprintControllerProvider, flavorConstantsProvider, favouritesManagerProvider, permissionManagerProvider, _mediaUrlStateFlowProvider, mediaParametersFactoryProvider, assetLabelsMapperProvider, heartbeatTokenUseCaseProvider, debugViewAdapterProvider, networkReceiverProvider, provisionRepositoryProvider, pipCloseEventProvider, preferredLocaleProvider, castDevicesRepositoryProvider, _appStateEventProvider, isProcessResumedProvider);
  }

  /**
   * Binding is by position: this parameter order must match the CollectionViewModel constructor
   * exactly, and both get and any direct caller depend on that order.
   */
  public static CollectionViewModel newInstance(ShortAssetDataSource playerTransaction,
      ConnectivityManager connectivityManager, BookmarkManager bookmarkManager,
      AssetDataCollector assetDataCollector, ParentalPinChecker parentalPinChecker,
      DevicesListTransaction devicesListTransaction, SessionRepository logOutUseCase,
      FingerprintController fingerprintController, FlavorConstants flavorConstants,
      FavouritesManager favouritesManager, PermissionManager permissionManager,
      MutableStateFlow<AssetMediaUrl> _mediaUrlStateFlow, MediaParametersFactory mediaParametersFactory,
      DataMapper assetLabelsMapper, HeartbeatTokenUseCase heartbeatTokenUseCase,
      PlayerModeSetting debugViewAdapter, NetworkReceiver networkReceiver,
      ProvisionRepository provisionRepository, AssetInfoFlow pipCloseEvent,
      StateFlow<Locale> preferredLocale, CastDevicesRepository castDevicesRepository,
      BooleanFlowDelegate _appStateEvent, DelegatingBooleanFlow isProcessResumed) {
    return new CollectionViewModel(playerTransaction, connectivityManager, bookmarkManager, assetDataCollector, parentalPinChecker, devicesListTransaction, logOutUseCase, fingerprintController, flavorConstants, favouritesManager, permissionManager, _mediaUrlStateFlow, mediaParametersFactory, assetLabelsMapper, heartbeatTokenUseCase, debugViewAdapter, networkReceiver, provisionRepository, pipCloseEvent, preferredLocale, castDevicesRepository, _appStateEvent, isProcessResumed);
  }
}
