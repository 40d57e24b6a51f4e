/*
 * Wraps a SessionService in a new SessionHandler. get takes one value from the only provider and
 * passes it to newInstance, so each call yields a separate SessionHandler over whatever
 * SessionService the provider returns.
 */
package app.session.di;

import app.navigation.ui.SessionService;

import inject.Provider;

@SuppressWarnings("rawtypes")
public final class SessionHandlerFactory implements Provider {
  private final Provider<SessionService> sessionHandlerProvider;

  public SessionHandlerFactory(Provider<SessionService> sessionHandlerProvider) {
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public SessionHandler get() {
    return newInstance(sessionHandlerProvider.get());
  }

  public static SessionHandlerFactory create(Provider<SessionService> sessionHandlerProvider) {
    return new SessionHandlerFactory(sessionHandlerProvider);
  }

  public static SessionHandler newInstance(SessionService sessionHandler) {
    return new SessionHandler(sessionHandler);
  }
}
