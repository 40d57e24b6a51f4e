/*
 * Builds a NavBarViewModel from 23 dependencies. The constructor and create only store 23 fd.a_2
 * objects, one per field, and nothing is resolved until get() runs. get() then calls each object's
 * get() in field order and passes the results through newInstance to the NavBarViewModel
 * constructor. Callers that already hold the values can call newInstance directly and skip the
 * stored objects. Every get() builds a new view model, and featureLevel is the only value
 * converted on the way, from Integer to int.
 */
package app.navigation.ui;

import app.prefs.AppPreferences;

import app.translation.Transaction;

import members.AreMembersEnabledUseCase;

import members.RemoveMemberUseCase;

import controllers.BouquetController;

import controllers.MsqMarkersController;

import controllers.ProfileController;

import zenvoto.ZenvotoPushHandler;

import statistics.PlaybackStatistics;

import messaging.MessageQueue;

import kotlinx.coroutines.flow.x_2;
import kotlinx.coroutines.flow.y_2;

import icons.ComponentIconProvider;

import core.PermissionManager;

import translation.Translator;

import auth.AuthenticationApiProvider;

import provision.ProvisionRepository;

import npvr.NpvrManager;

import payment.PaymentManager;

import network.NetworkListener;

import cast.CastDevicesRepository;

import downloads.FetchDownloadsUseCase;

import tracking.DownloadStatisticsManager;

public final class HomeControllerFactory implements fd.a_2<NavBarViewModel> {
  /**
   * The element type, RemoveMemberUseCase, is the type that ModuleUseCaseFactory produces, so an
   * instance of that factory fits here.
   */
  private final fd.a_2<RemoveMemberUseCase> removedMemberUseCaseProvider;

  /**
   * This is translation.Translator. TranslationSyncFactory and the toolbar and session injectors
   * import core.Translator instead.
   */
  private final fd.a_2<Translator> translatorProvider;

  private final fd.a_2<PermissionManager> permissionManagerProvider;

  private final fd.a_2<AppPreferences> sharedPrefsProvider;

  /**
   * MemberPrefsFactory implements this same fd.a_2 type and builds the use case from
   * AppPreferences, so its instances fit here.
   */
  private final fd.a_2<AreMembersEnabledUseCase> areMembersEnabledProvider;

  private final fd.a_2<CastDevicesRepository> castDevicesRepositoryProvider;

  /**
   * Despite the field name, the element type is AuthenticationApiProvider itself, and get() passes
   * that object on as authenticationApi.
   */
  private final fd.a_2<AuthenticationApiProvider> authenticationApiProvider;

  private final fd.a_2<Transaction> transactionProvider;

  /**
   * Its value carries a PaymentManager.PaymentResult type argument and reaches NavBarViewModel
   * unchanged.
   */
  private final fd.a_2<x_2<PaymentManager.PaymentResult>> _purchaseEventProvider;

  private final fd.a_2<BouquetController> bouquetControllerProvider;

  private final fd.a_2<ProfileController> profileControllerProvider;

  private final fd.a_2<ProvisionRepository> provisionRepositoryProvider;

  private final fd.a_2<PlaybackStatistics> playbackStatisticsProvider;

  private final fd.a_2<ComponentIconProvider> componentIconProvider;

  private final fd.a_2<ZenvotoPushHandler> zenvotoHelperProvider;

  /**
   * Like featureLevelProvider this involves Integer, but here it is wrapped in y_2 and passed on
   * as is, with no unboxing.
   */
  private final fd.a_2<y_2<Integer>> _badgeEventProvider;

  private final fd.a_2<NetworkListener> networkListenerProvider;

  private final fd.a_2<FetchDownloadsUseCase> fetchDownloadsUseCaseProvider;

  /**
   * Yields a boxed Integer that get() unboxes with intValue(). A null from this object throws
   * NullPointerException inside get(), before any view model is built.
   */
  private final fd.a_2<Integer> featureLevelProvider;

  private final fd.a_2<DownloadStatisticsManager> downloadStatisticsManagerProvider;

  private final fd.a_2<MsqMarkersController> msqMarkersControllerProvider;

  /**
   * This is the same MessageQueue type that TranslationSyncFactory takes. Whether both receive one
   * instance depends on the objects passed in.
   */
  private final fd.a_2<MessageQueue> messageQueueProvider;

  private final fd.a_2<NpvrManager> npvrManagerProvider;

  /**
   * Only stores references and neither validates nor calls any of them, so an object whose get()
   * would fail goes unnoticed until get() runs here.
   */
  public HomeControllerFactory(fd.a_2<RemoveMemberUseCase> removedMemberUseCaseProvider,
      fd.a_2<Translator> translatorProvider,
      fd.a_2<PermissionManager> permissionManagerProvider,
      fd.a_2<AppPreferences> sharedPrefsProvider,
      fd.a_2<AreMembersEnabledUseCase> areMembersEnabledProvider,
      fd.a_2<CastDevicesRepository> castDevicesRepositoryProvider,
      fd.a_2<AuthenticationApiProvider> authenticationApiProvider,
      fd.a_2<Transaction> transactionProvider,
      fd.a_2<x_2<PaymentManager.PaymentResult>> _purchaseEventProvider,
      fd.a_2<BouquetController> bouquetControllerProvider,
      fd.a_2<ProfileController> profileControllerProvider,
      fd.a_2<ProvisionRepository> provisionRepositoryProvider,
      fd.a_2<PlaybackStatistics> playbackStatisticsProvider,
      fd.a_2<ComponentIconProvider> componentIconProvider,
      fd.a_2<ZenvotoPushHandler> zenvotoHelperProvider,
      fd.a_2<y_2<Integer>> _badgeEventProvider,
      fd.a_2<NetworkListener> networkListenerProvider,
      fd.a_2<FetchDownloadsUseCase> fetchDownloadsUseCaseProvider,
      fd.a_2<Integer> featureLevelProvider,
      fd.a_2<DownloadStatisticsManager> downloadStatisticsManagerProvider,
      fd.a_2<MsqMarkersController> msqMarkersControllerProvider,
      fd.a_2<MessageQueue> messageQueueProvider, fd.a_2<NpvrManager> npvrManagerProvider) {
    this.removedMemberUseCaseProvider = removedMemberUseCaseProvider;
    this.translatorProvider = translatorProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.areMembersEnabledProvider = areMembersEnabledProvider;
    this.castDevicesRepositoryProvider = castDevicesRepositoryProvider;
    this.authenticationApiProvider = authenticationApiProvider;
    this.transactionProvider = transactionProvider;
    this._purchaseEventProvider = _purchaseEventProvider;
    this.bouquetControllerProvider = bouquetControllerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.provisionRepositoryProvider = provisionRepositoryProvider;
    this.playbackStatisticsProvider = playbackStatisticsProvider;
    this.componentIconProvider = componentIconProvider;
    this.zenvotoHelperProvider = zenvotoHelperProvider;
    this._badgeEventProvider = _badgeEventProvider;
    this.networkListenerProvider = networkListenerProvider;
    this.fetchDownloadsUseCaseProvider = fetchDownloadsUseCaseProvider;
    this.featureLevelProvider = featureLevelProvider;
    this.downloadStatisticsManagerProvider = downloadStatisticsManagerProvider;
    this.msqMarkersControllerProvider = msqMarkersControllerProvider;
    this.messageQueueProvider = messageQueueProvider;
    this.npvrManagerProvider = npvrManagerProvider;
  }

  /**
   * A static equivalent of the constructor, taking the same 23 arguments in the same order. All 23
   * parameter types differ, so swapping any two arguments fails to compile instead of mixing up
   * values.
   */
  public static HomeControllerFactory create(
      fd.a_2<RemoveMemberUseCase> removedMemberUseCaseProvider,
      fd.a_2<Translator> translatorProvider,
      fd.a_2<PermissionManager> permissionManagerProvider,
      fd.a_2<AppPreferences> sharedPrefsProvider,
      fd.a_2<AreMembersEnabledUseCase> areMembersEnabledProvider,
      fd.a_2<CastDevicesRepository> castDevicesRepositoryProvider,
      fd.a_2<AuthenticationApiProvider> authenticationApiProvider,
      fd.a_2<Transaction> transactionProvider,
      fd.a_2<x_2<PaymentManager.PaymentResult>> _purchaseEventProvider,
      fd.a_2<BouquetController> bouquetControllerProvider,
      fd.a_2<ProfileController> profileControllerProvider,
      fd.a_2<ProvisionRepository> provisionRepositoryProvider,
      fd.a_2<PlaybackStatistics> playbackStatisticsProvider,
      fd.a_2<ComponentIconProvider> componentIconProvider,
      fd.a_2<ZenvotoPushHandler> zenvotoHelperProvider,
      fd.a_2<y_2<Integer>> _badgeEventProvider,
      fd.a_2<NetworkListener> networkListenerProvider,
      fd.a_2<FetchDownloadsUseCase> fetchDownloadsUseCaseProvider,
      fd.a_2<Integer> featureLevelProvider,
      fd.a_2<DownloadStatisticsManager> downloadStatisticsManagerProvider,
      fd.a_2<MsqMarkersController> msqMarkersControllerProvider,
      fd.a_2<MessageQueue> messageQueueProvider, fd.a_2<NpvrManager> npvrManagerProvider) {
    return new HomeControllerFactory(removedMemberUseCaseProvider, translatorProvider, permissionManagerProvider, sharedPrefsProvider, areMembersEnabledProvider, castDevicesRepositoryProvider, authenticationApiProvider, transactionProvider, _purchaseEventProvider, bouquetControllerProvider, profileControllerProvider, provisionRepositoryProvider, playbackStatisticsProvider, componentIconProvider, zenvotoHelperProvider, _badgeEventProvider, networkListenerProvider, fetchDownloadsUseCaseProvider, featureLevelProvider, downloadStatisticsManagerProvider, msqMarkersControllerProvider, messageQueueProvider, npvrManagerProvider);
  }

  /**
   * Builds the view model from values that are already resolved and hands each one straight to the
   * NavBarViewModel constructor in the same order. featureLevel is a primitive int here, so it
   * can't be null, while the other 22 references pass through unchecked.
   */
  public static NavBarViewModel newInstance(RemoveMemberUseCase removedMemberUseCase,
      Translator translator, PermissionManager permissionManager, AppPreferences sharedPrefs,
      AreMembersEnabledUseCase areMembersEnabled,
      CastDevicesRepository castDevicesRepository,
      AuthenticationApiProvider authenticationApi, Transaction transaction,
      x_2<PaymentManager.PaymentResult> _purchaseEvent, BouquetController bouquetController,
      ProfileController profileController, ProvisionRepository provisionRepository,
      PlaybackStatistics playbackStatistics, ComponentIconProvider componentIconProvider,
      ZenvotoPushHandler zenvotoHelper, y_2<Integer> _badgeEvent,
      NetworkListener networkListener, FetchDownloadsUseCase fetchDownloadsUseCase,
      int featureLevel, DownloadStatisticsManager downloadStatisticsManager,
      MsqMarkersController msqMarkersController, MessageQueue messageQueue,
      NpvrManager npvrManager) {
    return new NavBarViewModel(removedMemberUseCase, translator, permissionManager, sharedPrefs, areMembersEnabled, castDevicesRepository, authenticationApi, transaction, _purchaseEvent, bouquetController, profileController, provisionRepository, playbackStatistics, componentIconProvider, zenvotoHelper, _badgeEvent, networkListener, fetchDownloadsUseCase, featureLevel, downloadStatisticsManager, msqMarkersController, messageQueue, npvrManager);
  }

  @Override
  public NavBarViewModel get() {
    // Java evaluates arguments left to right, so the get() calls run from
    // removedMemberUseCaseProvider to npvrManagerProvider. If the tenth call throws, calls eleven
    // through twenty-three never happen and nothing is built. Two calls to get() resolve
    // everything twice and return two distinct NavBarViewModel objects.
    return newInstance(removedMemberUseCaseProvider.get(), translatorProvider.get(), permissionManagerProvider.get(), sharedPrefsProvider.get(), areMembersEnabledProvider.get(), castDevicesRepositoryProvider.get(), authenticationApiProvider.get(), transactionProvider.get(), _purchaseEventProvider.get(), bouquetControllerProvider.get(), profileControllerProvider.get(), provisionRepositoryProvider.get(), playbackStatisticsProvider.get(), componentIconProvider.get(), zenvotoHelperProvider.get(), _badgeEventProvider.get(), networkListenerProvider.get(), fetchDownloadsUseCaseProvider.get(), featureLevelProvider.get().intValue(), downloadStatisticsManagerProvider.get(), msqMarkersControllerProvider.get(), messageQueueProvider.get(), npvrManagerProvider.get());
  }
}
