/*
 * Builds a SessionRepository from nine dependencies: preferences, a SessionService, provisioning
 * and device-list sources, a CacheCleaner, a SessionProvisionProvider, an OkHttpClient, Gson and a
 * ZenvotoTracker. The constructor and create only store the providers. get resolves all nine in
 * that order and hands them to newInstance, which passes them by position to the SessionRepository
 * constructor. Each get returns a new repository of the same SessionRepository type that
 * PlayerViewModelFactory passes to the player view model.
 */
package app.session.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import app.prefs.AppPreferences;

import app.cache.CacheCleaner;
import app.devices.DevicesListTransaction;
import app.provision.ProvisionRepository;
import app.provision.SessionProvisionProvider;
import app.navigation.ui.SessionService;
import zenvoto.ZenvotoTracker;

import inject.Provider;

@SuppressWarnings("rawtypes")
public final class SessionRepositoryFactory implements Provider {
  private final Provider<AppPreferences> prefsProvider;

  private final Provider<SessionService> sessionHandlerProvider;

  private final Provider<ProvisionRepository> provisionRepositoryProvider;

  private final Provider<DevicesListTransaction> devicesTransactionProvider;

  private final Provider<CacheCleaner> cacheCleanerProvider;

  /**
   * Holds a SessionProvisionProvider wrapped in an inject.Provider; get unwraps only the outer
   * layer, so the repository receives the SessionProvisionProvider object itself.
   */
  private final Provider<SessionProvisionProvider> sessionProvisionProvider;

  /**
   * The repository gets its own OkHttpClient and Gson from these providers, the same two types
   * NetworkClientFactory feeds to NetworkClient; whether both end up with one shared client
   * depends on the providers.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ZenvotoTracker> zenvotoHelperProvider;

  public SessionRepositoryFactory(Provider<AppPreferences> prefsProvider,
      Provider<SessionService> sessionHandlerProvider,
      Provider<ProvisionRepository> provisionRepositoryProvider,
      Provider<DevicesListTransaction> devicesTransactionProvider,
      Provider<CacheCleaner> cacheCleanerProvider,
      Provider<SessionProvisionProvider> sessionProvisionProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<ZenvotoTracker> zenvotoHelperProvider) {
    this.prefsProvider = prefsProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.provisionRepositoryProvider = provisionRepositoryProvider;
    this.devicesTransactionProvider = devicesTransactionProvider;
    this.cacheCleanerProvider = cacheCleanerProvider;
    this.sessionProvisionProvider = sessionProvisionProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.zenvotoHelperProvider = zenvotoHelperProvider;
  }

  @Override
  public SessionRepository get() {
    // The nine provider calls run left to right; a throw from okHttpClientProvider, the seventh,
    // comes after six values were already obtained, and nothing is built.
    return newInstance(prefsProvider.get(), sessionHandlerProvider.get(), provisionRepositoryProvider.get(), devicesTransactionProvider.get(), cacheCleanerProvider.get(), sessionProvisionProvider.get(), okHttpClientProvider.get(), gsonProvider.get(), zenvotoHelperProvider.get());
  }

  public static SessionRepositoryFactory create(Provider<AppPreferences> prefsProvider,
      Provider<SessionService> sessionHandlerProvider,
      Provider<ProvisionRepository> provisionRepositoryProvider,
      Provider<DevicesListTransaction> devicesTransactionProvider,
      Provider<CacheCleaner> cacheCleanerProvider,
      Provider<SessionProvisionProvider> sessionProvisionProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider,
      Provider<ZenvotoTracker> zenvotoHelperProvider) {
    return new SessionRepositoryFactory(prefsProvider, sessionHandlerProvider, provisionRepositoryProvider, devicesTransactionProvider, cacheCleanerProvider, sessionProvisionProvider, okHttpClientProvider, gsonProvider, zenvotoHelperProvider);
  }

  public static SessionRepository newInstance(AppPreferences prefs,
      SessionService sessionHandler, ProvisionRepository provisionRepository,
      DevicesListTransaction devicesTransaction, CacheCleaner cacheCleaner,
      SessionProvisionProvider sessionProvision, OkHttpClient okHttpClient, Gson gson,
      ZenvotoTracker zenvotoHelper) {
    return new SessionRepository(prefs, sessionHandler, provisionRepository, devicesTransaction, cacheCleaner, sessionProvision, okHttpClient, gson, zenvotoHelper);
  }
}
