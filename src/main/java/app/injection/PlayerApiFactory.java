/*
 * Creates a PlayerApi from the PlayerApiModule and four inputs: a NetworkClient, a
 * UserAgentInterceptor, a SettingsStore and a String base URL. get() resolves them in that order
 * and passes them to providePlayerApi, which calls the module's playerApi and returns its result
 * through e_2.e.
 */
package app.injection;

import fd.a_2;

import useragent.SettingsStore;

import useragent.UserAgentInterceptor;

import network.NetworkClient;

import xb.e_2;

import playerapi.PlayerApi;

public final class PlayerApiFactory implements a_2 {
  private final PlayerApiModule module;

  /**
   * Typed as NetworkClient and passed in playerApi's loggingInterceptor position.
   */
  private final a_2<NetworkClient> loggingInterceptorProvider;

  private final a_2<UserAgentInterceptor> userAgentInterceptorProvider;

  /**
   * Supplies a SettingsStore, passed as tokenInterceptor.
   */
  private final a_2<SettingsStore> tokenInterceptorProvider;

  /**
   * A plain String provider for the base URL; the type alone does not tell one String apart from
   * another, so whoever constructs this factory must pass the intended provider.
   */
  private final a_2<String> tvapiBaseUrlProvider;

  public PlayerApiFactory(PlayerApiModule module,
      a_2<NetworkClient> loggingInterceptorProvider,
      a_2<UserAgentInterceptor> userAgentInterceptorProvider,
      a_2<SettingsStore> tokenInterceptorProvider, a_2<String> tvapiBaseUrlProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.tvapiBaseUrlProvider = tvapiBaseUrlProvider;
  }

  public static PlayerApiFactory create(PlayerApiModule module,
      a_2<NetworkClient> loggingInterceptorProvider,
      a_2<UserAgentInterceptor> userAgentInterceptorProvider,
      a_2<SettingsStore> tokenInterceptorProvider, a_2<String> tvapiBaseUrlProvider) {
    return new PlayerApiFactory(module, loggingInterceptorProvider, userAgentInterceptorProvider, tokenInterceptorProvider, tvapiBaseUrlProvider);
  }

  public static PlayerApi providePlayerApi(PlayerApiModule instance,
      NetworkClient loggingInterceptor, UserAgentInterceptor userAgentInterceptor,
      SettingsStore tokenInterceptor, String tvapiBaseUrl) {
    return e_2
            .e(instance.playerApi(loggingInterceptor, userAgentInterceptor,
                tokenInterceptor, tvapiBaseUrl));
  }

  @Override
  public PlayerApi get() {
    return providePlayerApi(module, loggingInterceptorProvider.get(),
        userAgentInterceptorProvider.get(), tokenInterceptorProvider.get(),
        tvapiBaseUrlProvider.get());
  }
}
