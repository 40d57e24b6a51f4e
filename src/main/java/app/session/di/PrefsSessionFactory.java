/*
 * Builds a PrefsSession from AppPreferences and a SessionService. get resolves both providers,
 * preferences first, and passes the values to newInstance, so every call returns a new
 * PrefsSession over whatever instances the providers give.
 */
package app.session.di;

import app.prefs.AppPreferences;

import app.navigation.ui.SessionService;

import inject.Provider;

@SuppressWarnings("rawtypes")
public final class PrefsSessionFactory implements Provider {
  private final Provider<AppPreferences> sharedPrefsProvider;

  /**
   * Holds a SessionService, whatever the field name says; it becomes the second constructor
   * argument.
   */
  private final Provider<SessionService> sessionHandlerProvider;

  public PrefsSessionFactory(Provider<AppPreferences> sharedPrefsProvider,
      Provider<SessionService> sessionHandlerProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public PrefsSession get() {
    return newInstance(sharedPrefsProvider.get(), sessionHandlerProvider.get());
  }

  public static PrefsSessionFactory create(Provider<AppPreferences> sharedPrefsProvider,
      Provider<SessionService> sessionHandlerProvider) {
    return new PrefsSessionFactory(sharedPrefsProvider, sessionHandlerProvider);
  }

  public static PrefsSession newInstance(AppPreferences sharedPrefs,
      SessionService sessionHandler) {
    return new PrefsSession(sharedPrefs, sessionHandler);
  }
}
