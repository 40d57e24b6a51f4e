/*
 * Builds a SessionInvalidator from a SessionService, a profile controller, an entitlements
 * controller, a CacheCleaner, a ZenvotoTracker and a MutableSharedFlow of Unit. get resolves the
 * six providers in that order and passes the values on to newInstance, so each call creates a new
 * SessionInvalidator. Because the shared flow is handed over writable, the invalidator can emit on
 * it to anyone who collects the same flow instance.
 */
package app.session.di;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableSharedFlow;

import app.cache.CacheCleaner;
import app.msq.EntitlementsController;
import app.msq.ProfileController;
import app.navigation.ui.SessionService;
import zenvoto.ZenvotoTracker;

import inject.Provider;

@SuppressWarnings("rawtypes")
public final class ReloadControllerFactory implements Provider {
  private final Provider<SessionService> sessionHandlerProvider;

  private final Provider<ProfileController> msqProfileControllerProvider;

  private final Provider<EntitlementsController> msqEntitlementsControllerProvider;

  private final Provider<CacheCleaner> cacheCleanerProvider;

  private final Provider<ZenvotoTracker> zenvotoHelperProvider;

  /**
   * A MutableSharedFlow of Unit carries no data, only the fact that an event happened; the
   * invalidator receives it in writable form, so it can emit as well as collect.
   */
  private final Provider<MutableSharedFlow<Unit>> reloadEventProvider;

  public ReloadControllerFactory(Provider<SessionService> sessionHandlerProvider,
      Provider<ProfileController> msqProfileControllerProvider,
      Provider<EntitlementsController> msqEntitlementsControllerProvider,
      Provider<CacheCleaner> cacheCleanerProvider, Provider<ZenvotoTracker> zenvotoHelperProvider,
      Provider<MutableSharedFlow<Unit>> reloadEventProvider) {
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.msqProfileControllerProvider = msqProfileControllerProvider;
    this.msqEntitlementsControllerProvider = msqEntitlementsControllerProvider;
    this.cacheCleanerProvider = cacheCleanerProvider;
    this.zenvotoHelperProvider = zenvotoHelperProvider;
    this.reloadEventProvider = reloadEventProvider;
  }

  @Override
  public SessionInvalidator get() {
    // If any provider throws, the later ones are not called and no invalidator is built; the
    // reload flow comes last, so it is resolved only after the other five succeed.
    return newInstance(sessionHandlerProvider.get(), msqProfileControllerProvider.get(), msqEntitlementsControllerProvider.get(), cacheCleanerProvider.get(), zenvotoHelperProvider.get(), reloadEventProvider.get());
  }

  public static ReloadControllerFactory create(Provider<SessionService> sessionHandlerProvider,
      Provider<ProfileController> msqProfileControllerProvider,
      Provider<EntitlementsController> msqEntitlementsControllerProvider,
      Provider<CacheCleaner> cacheCleanerProvider, Provider<ZenvotoTracker> zenvotoHelperProvider,
      Provider<MutableSharedFlow<Unit>> reloadEventProvider) {
    return new ReloadControllerFactory(sessionHandlerProvider, msqProfileControllerProvider, msqEntitlementsControllerProvider, cacheCleanerProvider, zenvotoHelperProvider, reloadEventProvider);
  }

  public static SessionInvalidator newInstance(SessionService sessionHandler,
      ProfileController msqProfileController, EntitlementsController msqEntitlementsController,
      CacheCleaner cacheCleaner, ZenvotoTracker zenvotoHelper, MutableSharedFlow<Unit> reloadEvent) {
    return new SessionInvalidator(sessionHandler, msqProfileController, msqEntitlementsController, cacheCleaner, zenvotoHelper, reloadEvent);
  }
}
